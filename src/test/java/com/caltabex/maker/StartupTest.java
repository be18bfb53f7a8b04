/*
 * Robolectric tests of the splash and home screens: launch counting, camera capture and
 * registration with the media store, gallery picks, store and social links, the back dialog,
 * interstitial timing and reminder alarms. setUp sets StartupActivity.startadInterval to 20000
 * before building the activity, so the first interstitial comes within the test's simulated clock.
 * The Media stub stands in for the media store and records what the app sends it.
 */
package com.caltabex.maker;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltabex.maker.activities.PictureViewActivity;
import com.caltabex.maker.activities.SplashActivity;
import com.caltabex.maker.activities.StartupActivity;
import com.caltabex.maker.util.Utils;
import com.google.zxing.client.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	/**
	 * The same text PictureViewActivity toasts when a picture can't be decoded; MustacheTest uses
	 * it as well.
	 */
	static final String LOAD_FAILED = "Image Can't be loaded, please select any other image";

	StartupActivity activity;

	@Before
	public void setUp() {
		// The field is static and has to be set before setup, since the interstitial test expects
		// the first ad after 20 seconds.
		StartupActivity.startadInterval = 20000;
		activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
	}

	Intent click(int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void splashCountsLaunchesAndOpensStartup() throws Exception {
		SplashActivity splash = null;
		// Over five launches rateFun is true only on the fifth, and the stored launch count then
		// reads 0.
		for (int launch = 1; launch <= 5; launch++) {
			splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			assertEquals(launch == 5, SplashActivity.rateFun);
		}
		assertEquals(0L, (long) new Utils(splash).loadLong("launch_count"));
		assertNotNull(((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0));
		// A real wait, so the splash delay passes before checking which activity it started.
		Thread.sleep(2000);
		assertEquals(StartupActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/** The media store, which the host provides: it scans the camera's file and registers it. */
	public static class Media extends ContentProvider {
		/**
		 * The file path the app asked the provider to scan.
		 */
		static String scanned;
		/**
		 * The values from the last insert, used to check the registered DATA path.
		 */
		static ContentValues values;
		/**
		 * The Uri that insert returns; tests set it to null to make registration fail.
		 */
		static Uri answer;

		/**
		 * Records the path and returns a fixed media Uri in EXTRA_STREAM, whatever the path or
		 * method.
		 */
		public Bundle call(String method, String path, Bundle extras) {
			scanned = path;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		public Uri insert(Uri uri, ContentValues values) {
			Media.values = values;
			return answer;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri uri) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void takePictureRegistersItAndOpensIt() {
		// Registered under the media authority, so the app's media store calls reach this stub.
		Robolectric.setupContentProvider(Media.class, "media");
		Media.answer = Uri.parse("content://media/external/images/media/7");
		Intent camera = click(R.id.take_picture_button);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		String path = Media.scanned;
		// The camera file goes into the app's external cache, named by four, two, two and six
		// digits joined by underscores, with a .jpg extension.
		assertTrue(path, path.matches(".*/Android/data/com.caltabex.maker/cache/\\d{4}_\\d\\d_\\d\\d_\\d{6}\\.jpg"));
		// The result carries no data, so the test expects the app to register the path it
		// remembered and open the Uri that insert returned.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(path, Media.values.getAsString(MediaStore.Images.Media.DATA));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(PictureViewActivity.class.getName(), view.getComponent().getClassName());
		// Camera pictures are marked with source 2, gallery picks with 1.
		assertEquals(2, view.getIntExtra("PICTURE_SOURCE", 0));
		assertEquals(Media.answer, view.getData());

		// On this device model, the take-picture button opens the bundled CaptureActivity instead
		// of the system camera.
		ReflectionHelpers.setStaticField(Build.class, "MODEL", "Nexus 5");
		Intent capture = click(R.id.take_picture_button);
		assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
		Activity camera2 = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
		Intent taken = shadowOf(camera2).getResultIntent();
		// With insert answering null, the result ends in the load-failed toast checked below.
		Media.answer = null;
		shadowOf(activity).receiveResult(capture, shadowOf(camera2).getResultCode(), taken);
		assertEquals(taken.getStringExtra("name"), Media.values.getAsString(MediaStore.Images.Media.DATA));
		assertEquals(LOAD_FAILED, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openPictureFromGallery() {
		Intent chooser = click(R.id.open_picture_button);
		// The chooser wraps an intent asking for any image type.
		assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		Uri picked = Uri.parse("content://gallery/1");
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(1, view.getIntExtra("PICTURE_SOURCE", 0));
		assertEquals(picked, view.getData());
	}

	@Test
	public void logoOpensTheMarketPage() {
		assertEquals("market://details?id=com.caltabex.maker", click(R.id.logo).getDataString());
		assertEquals("Thank You.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void socialLinksOpenOnlyWithANetwork() {
		assertEquals("https://twitter.com/ExampleDev", click(R.id.twitter).getDataString());
		assertEquals("https://www.facebook.com/ExamplePage", click(R.id.facebook).getDataString());
		assertEquals("https://www.instagram.com/examplepage/", click(R.id.instagram).getDataString());
		assertEquals("market://search?q=pub:ExampleDev", click(R.id.more).getDataString());
		// With no active network, none of the four link buttons starts anything, and a No Internet
		// message shows once the looper runs.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		for (int id : new int[] { R.id.twitter, R.id.facebook, R.id.instagram, R.id.more })
			assertNull(click(id));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(hasText(activity.getWindow().getDecorView(), "No Internet"));
	}

	/**
	 * Searches the view tree depth-first for a TextView that shows exactly this text.
	 */
	static boolean hasText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return true;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (hasText(((ViewGroup) view).getChildAt(i), text))
				return true;
		return false;
	}

	void pressInBackDialog(int button) {
		// Each back press opens a new dialog, and the latest one is the one that gets clicked.
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backDialogOffersDownloadMoreAndQuit() {
		pressInBackDialog(AlertDialog.BUTTON_NEGATIVE);
		// The negative button opens a store page and toasts thanks; the neutral one opens the
		// publisher search and leaves the screen open; only the positive one finishes it.
		assertEquals("market://details?id=com.batterybooster.saver", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals("Thank You.", ShadowToast.getTextOfLatestToast());
		pressInBackDialog(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("market://search?q=pub:ExampleDev", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(activity.isFinishing());
		pressInBackDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void interstitialShowsAfterItsIntervalUntilTheScreenIsLeft() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// No ad is logged at 19 seconds and one is logged at 20; after that the interval stands at
		// 60000.
		looper.idleFor(Duration.ofSeconds(19));
		assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
		looper.idleFor(Duration.ofSeconds(1));
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		assertEquals(60000, StartupActivity.startadInterval);
		// After a second StartupActivity is built and destroyed, two more simulated minutes bring
		// no further ad log.
		Robolectric.buildActivity(StartupActivity.class).setup().destroy();
		looper.idleFor(Duration.ofMinutes(2));
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void remindersAreSetAndPostANotification() throws Exception {
		List<ScheduledAlarm> alarms = shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
		// Five alarms are set 3, 7, 15, 30 and 60 days ahead, each within a second.
		assertEquals(5, alarms.size());
		int[] days = { 3, 7, 15, 30, 60 };
		for (int i = 0; i < days.length; i++)
			assertEquals(days[i] * 86400000L, alarms.get(i).getTriggerAtMs() - System.currentTimeMillis(), 1000);
		// Firing the first alarm runs AlarmReceiver, whose notification's tap intent opens
		// SplashActivity.
		alarms.get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
	}
}
