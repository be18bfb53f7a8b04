/*
 * Robolectric tests of the helper classes: Twitter sharing, bitmap decoding and watermarks, alert
 * dialogs, mustache asset paths, banner and button views, preferences and the camera check. Each
 * test gets a fresh plain Activity to use as context. The static asset path list is cleared first,
 * because CommonUtils appends to it on every call and it would otherwise carry entries from
 * earlier tests.
 */
package com.caltabex.maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.caltabex.maker.activities.PictureViewActivity;
import com.caltabex.maker.app.App;
import com.caltabex.maker.share.TwitterUtils;
import com.caltabex.maker.util.CommonUtils;
import com.caltabex.maker.util.Utils;
import com.caltabex.maker.views.BannerView;
import com.caltabex.maker.views.ButtonView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics gives real pixels, which the decode sizes and the watermark colour checks depend
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {

	Activity activity;

	@Before
	public void setUp() {
		// Without this, the exact list comparison in mustachePathsListTheBaseNamesArt would also
		// see paths left by earlier tests.
		PictureViewActivity.asset_path.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void shareToTwitterPinsTheTwitterApp() {
		Uri image = Uri.parse("content://media/external/images/media/3");
		// When no Twitter package is installed, shareTwitter starts nothing.
		assertFalse(TwitterUtils.isTwitterInstalled(activity));
		TwitterUtils.shareTwitter(activity, image);
		assertNull(shadowOf(activity).getNextStartedActivity());

		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		PackageInfo twitter = new PackageInfo();
		twitter.packageName = "com.twitter.android";
		packages.installPackage(twitter);
		ResolveInfo handler = new ResolveInfo();
		handler.activityInfo = new ActivityInfo();
		handler.activityInfo.packageName = twitter.packageName;
		handler.activityInfo.name = "com.twitter.composer.ComposerActivity";
		// The test installs the package and also a handler for image/jpeg sends; after this
		// isTwitterInstalled reports true.
		packages.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), handler);
		assertTrue(TwitterUtils.isTwitterInstalled(activity));

		TwitterUtils.shareTwitter(activity, image);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		// The share intent is pinned to Twitter's package and carries the picture Uri and a fixed
		// text.
		assertEquals("com.twitter.android", sent.getPackage());
		assertEquals(image, sent.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Check out this hilarious app right now... @Funny Face Changer!", sent.getStringExtra(Intent.EXTRA_TEXT));
		// shareTwitter adds FLAG_ACTIVITY_NEW_TASK; the check on the second intent shows that
		// shareTwitterVoila does not.
		assertNotEquals(0, sent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		TwitterUtils.shareTwitterVoila(activity, image);
		sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.twitter.android", sent.getPackage());
		assertEquals("Check out my Image via @Funny Face Changer!", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(0, sent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void decodeFileByWidthSamplesDownUntilASideFits() throws Exception {
		File big = new File(activity.getCacheDir(), "big.png");
		try (FileOutputStream out = new FileOutputStream(big)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A 400x300 picture asked to fit 100x100 comes out 133x100: the height is brought to 100
		// and the width keeps the ratio, 400*100/300 = 133.
		Bitmap decoded = CommonUtils.decodeFileByWidth(big.getPath(), 100, 100);
		assertEquals(133, decoded.getWidth());
		assertEquals(100, decoded.getHeight());
		File text = new File(activity.getCacheDir(), "note.png");
		try (FileOutputStream out = new FileOutputStream(text)) {
			out.write("no picture".getBytes());
		}
		// A file holding text instead of a picture decodes to null.
		assertNull(CommonUtils.decodeFileByWidth(text.getPath(), 100, 100));
	}

	@Test
	public void waterMarkDrawsOnACopy() {
		Bitmap src = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		src.eraseColor(android.graphics.Color.WHITE);
		// An untouched white copy to compare both the source and the result against.
		Bitmap blank = src.copy(src.getConfig(), false);
		Bitmap marked = CommonUtils.drawWaterMark(src, "MMMM", new Point(0, 40),
				android.graphics.Color.valueOf(android.graphics.Color.RED), 128, 40, true);
		assertEquals(100, marked.getWidth());
		assertEquals(50, marked.getHeight());
		// The source bitmap is left as it was; the mark is drawn on a new bitmap of the same size.
		assertTrue(src.sameAs(blank));
		assertFalse(marked.sameAs(blank));
		// Red at half alpha over white: red stays full, green falls only to about half.
		for (int x = 0; x < 100; x++) {
			for (int y = 0; y < 50; y++) {
				int pixel = marked.getPixel(x, y);
				assertEquals(255, android.graphics.Color.red(pixel));
				assertTrue(android.graphics.Color.green(pixel) >= 120);
			}
		}
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void alertsShowTitleMessageAndButton() {
		// showAlert takes string resources and puts the title in a custom title view, with a
		// single OK button.
		CommonUtils.showAlert(activity, R.string.app_name, R.string.reminder);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Mustache Maker", text(shadowOf(dialog).getCustomTitleView()));
		assertEquals(activity.getString(R.string.reminder), text(shadowOf(dialog).getView()));
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// successAlert takes the message as a plain string instead of a resource.
		CommonUtils.successAlert(activity, R.string.app_name, "Saved");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Saved", text(shadowOf(dialog).getView()));
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void mustachePathsListTheBaseNamesArt() {
		// Thumbnail art lives at the pack path plus /thumb/<base name>_2x.png; full-size art,
		// below, lives under /mustache/.
		String[] thumbs = CommonUtils.getMustachePaths(activity, "packs/classic", "walrus");
		assertArrayEquals(new String[] { "packs/classic/thumb/walrus_2x.png" }, thumbs);
		// Each call leaves its last path in asset_pathname and appends its paths to asset_path in
		// order, as the list check below shows.
		assertEquals(thumbs[0], PictureViewActivity.asset_pathname);
		String[] full = CommonUtils.getFullSizeMustachePaths(activity, "packs/deluxe", "chevron");
		assertArrayEquals(new String[] { "packs/deluxe/mustache/chevron_2x.png" }, full);
		assertEquals(full[0], PictureViewActivity.asset_pathname);
		assertEquals(Arrays.asList(thumbs[0], full[0]), PictureViewActivity.asset_path);
		// A base name that has no thumbnail in the given pack gives an empty array.
		assertEquals(0, CommonUtils.getMustachePaths(activity, "packs/classic", "chevron").length);
	}

	@Test
	public void bannerViewShowsItsPack() {
		Bitmap background = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		BannerView banner = new BannerView(activity);
		// The first pack is bought, so its check image shows; the second is not, so the check is
		// gone.
		banner.buildView(activity, background, null, App.getMustachePacks().get(0));
		Button button = banner.findViewById(R.id.banner_button);
		assertSame(background, ((BitmapDrawable) button.getBackground()).getBitmap());
		assertSame(App.getMustachePacks().get(0), button.getTag());
		assertEquals(View.VISIBLE, banner.findViewById(R.id.check_image).getVisibility());
		// cleanup recycles the background bitmap that was passed to buildView.
		banner.cleanup();
		assertTrue(background.isRecycled());
		BannerView unbought = new BannerView(activity);
		unbought.buildView(activity, background, null, App.getMustachePacks().get(1));
		assertEquals(View.GONE, unbought.findViewById(R.id.check_image).getVisibility());
	}

	static void touch(ButtonView view, int action) {
		// The touch goes to the inner action button, the view whose press and release the
		// highlight follows.
		view.findViewById(R.id.action_button).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void buttonViewHighlightsWhilePressed() {
		ButtonView plain = new ButtonView(activity);
		// buildView writes the width and height into the view's existing layout params, so the
		// test gives it zeroed ones to overwrite.
		plain.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
		plain.buildView(activity, R.drawable.btn_fingered_2x, R.drawable.ic_reminder, 120, 40);
		assertEquals(120, plain.getLayoutParams().width);
		assertEquals(40, plain.getLayoutParams().height);
		touch(plain, MotionEvent.ACTION_DOWN);
		// Pressing puts a background on the root layout, and releasing takes it off again.
		assertNotNull(plain.findViewById(R.id.root_layout).getBackground());
		touch(plain, MotionEvent.ACTION_UP);
		assertNull(plain.findViewById(R.id.root_layout).getBackground());

		ButtonView hinted = new ButtonView(activity);
		hinted.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
		// The longer form also takes a hint string and shows it in the hint text view.
		hinted.buildView(activity, R.drawable.btn_fingered_2x, R.drawable.ic_reminder, R.string.reminder, 5, 120, 40);
		assertEquals(View.VISIBLE, hinted.findViewById(R.id.hint_text).getVisibility());
		assertEquals(activity.getString(R.string.reminder), text(hinted.findViewById(R.id.hint_text)));
		touch(hinted, MotionEvent.ACTION_DOWN);
		assertNotNull(hinted.findViewById(R.id.root_layout).getBackground());
		touch(hinted, MotionEvent.ACTION_UP);
		// Once the view is not clickable, a press no longer brings up the highlight.
		hinted.setClickable(false);
		touch(hinted, MotionEvent.ACTION_DOWN);
		assertNull(hinted.findViewById(R.id.root_layout).getBackground());
	}

	@Test
	public void preferencesShareOneFileWithDefaults() {
		// Missing keys read back as 0, 0, "unknown" and false.
		Utils utils = new Utils(activity);
		assertEquals(0, utils.loadPreferences("count"));
		assertEquals(0L, (long) utils.loadLong("time"));
		assertEquals("unknown", utils.loadString("name"));
		assertFalse(utils.loadBoolean("rated"));
		utils.savePreferences("count", 7);
		utils.saveLong("time", 8L);
		utils.saveFloat("scale", 1.5f);
		utils.saveString("name", "Ann");
		utils.saveBoolean("rated", true);
		assertEquals(7, utils.loadPreferences("count"));
		assertEquals(8L, (long) utils.loadLong("time"));
		assertEquals("Ann", utils.loadString("name"));
		assertTrue(utils.loadBoolean("rated"));
		// All five saves land in one private preferences file named catwang; the float is read
		// back straight from that file.
		SharedPreferences file = activity.getSharedPreferences("catwang", Context.MODE_PRIVATE);
		assertEquals(1.5f, file.getFloat("scale", 0), 0);
		assertEquals(5, file.getAll().size());
	}

	@Test
	public void cameraIsReadyOnlyWithTheFeature() {
		// isCameraReady follows only the FEATURE_CAMERA system feature.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		assertFalse(CommonUtils.isCameraReady(activity));
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		assertTrue(CommonUtils.isCameraReady(activity));
	}
}
