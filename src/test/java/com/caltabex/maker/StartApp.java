/*
 * Starts SplashActivity with a launcher intent, saves a PNG of its window to target/screens, waits
 * out the splash delay and then builds and saves whichever activity the splash started. It prints
 * each screen's name and asserts nothing, so it serves only to produce the screenshots.
 */
package com.caltabex.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.caltabex.maker.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the launcher would; run with mvn -B test -Dtest=StartApp. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		show(splash);
		// The real wait must outlast the splash delay; idling the main looper then runs the start
		// that the splash has queued.
		Thread.sleep(2000);
		shadowOf(splash.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The class is looked up by name from the started intent, so the second screenshot follows
		// whatever screen the splash opens.
		show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
	}

	static void show(Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		System.out.println("Screen: " + name);
		View root = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so this needs the decor view to have been
		// laid out by setup.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The directory is relative to the working directory the tests run in.
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
