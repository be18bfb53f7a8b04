/*
 * Shows a full-screen splash, stores the result of Utils.ratefun in the static rateFun flag, then
 * after a timer delay opens StartupActivity and closes itself.
 */
package com.caltabex.maker.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.caltabex.maker.R;
import com.caltabex.maker.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
	Utils util;

	/**
	 * Static, so other classes can still read the flag after this activity finishes.
	 */
	public static boolean rateFun = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);

		util = new Utils(this);
		rateFun = util.ratefun();

		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				Intent i = new Intent(SplashActivity.this,
						StartupActivity.class);
				SplashActivity.this.startActivity(i);
				SplashActivity.this.finish();
				timer.cancel();
			}
		};
		// After 1500 ms on the Timer's own thread, StartupActivity opens, the splash finishes and
		// the Timer's thread ends.
		timer.schedule(task, 1500);

	}

}
