/*
 * Serves as the home screen. One button opens an image picker (request code 1) and another starts
 * a camera capture (request code 0). onActivityResult turns the returned picture into a content
 * Uri and passes it to PictureViewActivity, with a PICTURE_SOURCE extra of 1 or 2. On the camera
 * path, the click handler writes the target path into the static pictureFileName before the
 * capture, and the result handler reads it back. Creation also loads one delayed interstitial ad
 * on handler_ad and sets five one-shot alarms for AlarmReceiver.
 */
package com.caltabex.maker.activities;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.caltabex.maker.R;
import com.caltabex.maker.app.App;
import com.caltabex.maker.receivers.AlarmReceiver;
import com.caltabex.maker.util.CommonConstants;
import com.caltabex.maker.util.CommonUtils;
import com.caltabex.maker.util.LogUtils;
import com.caltabex.maker.util.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.zxing.client.android.CaptureActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StartupActivity extends BaseActivity {
	ImageView takePictureBtn;
	ImageView logo;
	private boolean isRevmobShowed  = false;
	private boolean isPlayhavenShowed =  false;
	private boolean isBtnClicked = false;
	private Handler handler_ad = new Handler();
	InterstitialAd interstitial;
	private InterstitialAd mInterstitial;
	private Runnable runnable_ad;
	/**
	 * Set by the take-picture click and read in onActivityResult, so it must survive until the
	 * camera returns. On the CaptureActivity path it is overwritten from the result's "name"
	 * extra.
	 */
	public static String pictureFileName = "";
	int adInterval;
	/**
	 * Delay in milliseconds for the first ad post. It is static, so the longer value written by
	 * the runnable carries into later instances. If ad_interval is N, the first run leaves
	 * adInterval and startadInterval at 2N. The next onCreate resets adInterval to N but still
	 * posts after 2N.
	 */
	public static int startadInterval = 20000;
	public static int timer =0;
	int pos = 0;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.startup_activity_large);
			takePictureBtn = (ImageView) findViewById(R.id.take_picture_button);
			logo = (ImageView) findViewById(R.id.logo);
			ImageView openPictureBtn = (ImageView)findViewById(R.id.open_picture_button);
			// The open-picture view may be absent from this layout, so the listener is attached
			// only when it exists.
			if (openPictureBtn != null) {
				openPictureBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						isBtnClicked = true;
						Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
						galleryIntent.setType("image/*");
						// Request code 1 is the value onActivityResult treats as a gallery pick.
						startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), 1);
					}
				});
			}
			logo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Opens this app's own store listing through the market scheme.
					intent.setData(Uri.parse("market://details?id=com.caltabex.maker"));
					startActivity(intent);
					Toast.makeText(StartupActivity.this, "Thank You.", Toast.LENGTH_SHORT).show();
				}
			});
			// Take Picture
			takePictureBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String model = Build.MODEL;
					Intent cameraIntent;

					// Models whose name contains this text use the bundled CaptureActivity instead
					// of the system camera. That activity returns the file path in its result
					// rather than through pictureFileName.
					if (model.toLowerCase().indexOf("nexus") >= 0) {
						cameraIntent = new Intent(StartupActivity.this,CaptureActivity.class);
					} else {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
						// The cache folder is created so the camera can write there. The file name
						// has one-second resolution, so two captures in the same second get the
						// same path.
						File f = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName()+ "/cache");
						f.mkdirs();
						pictureFileName = Environment.getExternalStorageDirectory()+ "/Android/data/"+ getPackageName()+ "/cache/"+ sdf.format(new Date())+ CommonConstants.PICTURE_FILE_EXT;

						cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(pictureFileName)));
					}
					// Request code 0 is the value onActivityResult treats as a capture.
					startActivityForResult(cameraIntent, 0);
					isBtnClicked = true;		
				}
			});
			isPlayhavenShowed = true;
			isRevmobShowed =  true;
			isBtnClicked =  false;
			// The ad is requested before the alarms are set. Neither step depends on the other.
			interstitial_ad();
			scheduleNotifications();
			
		}
		
		/**
		 * Loads an interstitial ad and shows it once after startadInterval;
		 * the run then loads the next ad and lengthens the interval.
		 */
		public void interstitial_ad() {

			// The interval comes from a string resource. A non-numeric value throws
			// NumberFormatException inside onCreate.
			adInterval = Integer.parseInt(getString(R.string.ad_interval));

			interstitial = new InterstitialAd(this);

			// Insert the Ad Unit ID
			interstitial.setAdUnitId(getString(R.string.interstitial_id));

			// Shows the ad only if it has finished loading, otherwise nothing is shown. Either
			// way, it requests the next ad and grows the interval by one resource step. The
			// runnable does not repost itself, so each post runs it once.
			runnable_ad = new Runnable() {

				public void run() {

					if (interstitial.isLoaded()) {
						interstitial.show();
						LogUtils.i("full add", "full add 2 startup " + adInterval);
					}

					adReq = new AdRequest.Builder().build();
					interstitial.loadAd(adReq);
					LogUtils.i("came  " + adInterval + " home adInterval startup "
							+ startadInterval);

					adInterval = adInterval
							+ Integer.parseInt(getString(R.string.ad_interval));
					startadInterval = adInterval;
				}
			};

			// The first load starts now, giving the ad startadInterval milliseconds to arrive
			// before the runnable checks isLoaded.
			adReq = new AdRequest.Builder().build();
			interstitial.loadAd(adReq);
			
			LogUtils.i("came  " + adInterval + " home adInterval "
					+ startadInterval);
			handler_ad.postDelayed(runnable_ad, startadInterval);
		}
		
		/**
		 * Shared by the initial load and the runnable; each use replaces it with a fresh request.
		 */
		AdRequest adReq;
		/**
		 * Collects the absolute paths of entries directly inside DCIM, without descending into
		 * subfolders, and logs each one.
		 */
		public void getFromSdcard()
		{
		    ArrayList<String> files = new ArrayList<String>();
		    File directory = new File(Environment.getExternalStorageDirectory(),"DCIM");
		    if (directory.isDirectory())
		    {
		        File[] listFiles = directory.listFiles();
		        for (int i = 0; i < listFiles.length; i++)
		        {
		            files.add(listFiles[i].getAbsolutePath());
		            LogUtils.i("path "+listFiles[i].getAbsolutePath());
		        }
		    }
		}
		/**
		 * Dispatches on view id. Each link opens only when CommonUtils.isInternetReady reports a
		 * connection; otherwise a Crouton shows "No Internet".
		 */
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.twitter:
				if(CommonUtils.isInternetReady(this))
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://twitter.com/ExampleDev")));
				else
					CommonUtils.Crouton(StartupActivity.this, "No Internet");
				
				break;
			case R.id.facebook:
				if(CommonUtils.isInternetReady(this))
		   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage")));
				else
					CommonUtils.Crouton(StartupActivity.this, "No Internet");
				
				break;
			case R.id.instagram:
				if(CommonUtils.isInternetReady(this))
				   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplepage/")));
				else
					CommonUtils.Crouton(StartupActivity.this, "No Internet");
				break;
			case R.id.more:
				if(CommonUtils.isInternetReady(this))
					moreApp();
				else
					CommonUtils.Crouton(StartupActivity.this, "No Internet");
				break;
			}
		}
	    
	    //Gallery 
	    Uri selectedImageUri;
	    File file;
	    String img_path ="";
	     String impath=" ";
	  //Gallery
	    Utils  util;
	    File imgpath;
	    public static boolean rateFun;
	    String  imagepath="";
	    boolean pickFriendsWhenSessionOpened;
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) 
		{
			super.onActivityResult(requestCode, resultCode, data);
			
			try {
					if (requestCode == 1) 
					{
						if (resultCode == RESULT_OK) 
						{
							
							// A null data intent throws NullPointerException here, which the catch
							// below turns into the error toast.
							Uri imageuriTakeLib = data.getData();
							LogUtils.i("onActivityResult: Loaded image uri = "
									+ data.getData());
							if (imageuriTakeLib != null)
							{

								Intent i = new Intent(getApplicationContext(),PictureViewActivity.class);
								i.putExtra("PICTURE_SOURCE", 1);
								i.setData(imageuriTakeLib);
								// REORDER_TO_FRONT brings an existing PictureViewActivity forward
								// instead of stacking a second one.
								i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivity(i);

							}
						}
					} 
					else if (requestCode == 0) 
					{

						if (resultCode == RESULT_OK) 
						{
							String model = Build.MODEL;
							if (model.toLowerCase().indexOf("nexus") >= 0)
							{
								// If the capture activity omits the "name" extra, the null path
								// makes new File throw. That lands in the catch below and shows
								// the error toast.
								pictureFileName = data.getStringExtra("name");
							}
							File fi = new File(pictureFileName);
							// Registers the captured file in MediaStore, with DATA pointing at its
							// absolute path, so a content Uri exists to pass on. A null Uri from
							// insert takes the toast branch.
							ContentValues values = new ContentValues(6);
							values.put(MediaStore.Images.Media.TITLE, fi.getName());
							values.put(MediaStore.Images.Media.DISPLAY_NAME, fi.getName());
							values.put(MediaStore.Images.Media.DATE_TAKEN,System.currentTimeMillis());
							values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
							values.put(MediaStore.Images.Media.DATA,fi.getAbsolutePath());

							Uri imageuri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
							LogUtils.i("onActivityResult: Taken image uri = " + imageuri);

							if (imageuri != null) 
							{
								Intent i = new Intent(getApplicationContext(),PictureViewActivity.class);
								i.putExtra("PICTURE_SOURCE", 2);
								i.setData(imageuri);
								i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivity(i);
							} 
							else 
							{
								Toast.makeText(getApplicationContext(),"Image Can't be loaded, please select any other image",Toast.LENGTH_SHORT).show();
							}
						}
					}
				} 
				catch (NullPointerException e)
				{
					Toast.makeText(getApplicationContext(),"Image Can't be loaded, please select any other image",Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
		}
	// More Apps by publisher
		private void moreApp() 
		{
			isPlayhavenShowed = true;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://search?q=pub:ExampleDev"));
			startActivity(intent);
			
		}
	  
		
		public void onPause() 
		{
		
			LogUtils.i("onPause");
			super.onPause();
			
		}

	    public void onDestroy() 
	    {
	    	// Removes the pending ad run so it cannot fire after the activity is gone.
	    	handler_ad.removeCallbacks(runnable_ad);
	    	LogUtils.i("","destroy");
			isPlayhavenShowed = false;
			isRevmobShowed = false;
	        super.onDestroy();       
	    }

		private void scheduleNotifications() {
			// 1000*60*60*24 = 86,400,000 ms, which still fits in int before widening to long.
			// Three days is therefore 259,200,000 ms.
			long oneDay = 1000 * 60 * 60 * 24;
			long[] timeIntervals = { oneDay * 3, oneDay * 7, oneDay * 15,
					oneDay * 30, oneDay * 60 };

			// Create a new notification intent

			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

			ArrayList<PendingIntent> intentArray = new ArrayList<PendingIntent>();

			// Each alarm uses its index as the request code, so the five PendingIntents stay
			// distinct. Because the request codes repeat on every onCreate, setting an alarm with
			// an equal PendingIntent replaces the earlier one. Each launch therefore pushes all
			// five alarms forward.
			for (int x = 0; x < timeIntervals.length; x++) {
				Intent myIntent = new Intent(StartupActivity.this, AlarmReceiver.class);

				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						StartupActivity.this, x, myIntent, 0);
				// RTC fires on wall-clock time but does not wake a sleeping device; delivery waits
				// until it is awake.
				alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()
						+ timeIntervals[x], pendingIntent);
				intentArray.add(pendingIntent);
			}
		}
		
		private void cleanup()
		{
			// Delegates to App.clearPicture to drop the picture App holds.
			App.clearPicture();
		}
		
		@Override
		protected void onResume() 
		{
			LogUtils.i("onResume");
			Handler hand = new Handler();
			Runnable run = new Runnable() 
			{
				public void run()
				{ 
				}
			};
			hand.postDelayed(run, 4000);
			super.onResume();
			
		}
		
		@Override
		protected void onStart() {
			super.onStart();
		}
		
		@Override
		protected void onStop() {
			super.onStop();
		}

		AlertDialog.Builder builder;
		@Override
		@SuppressLint("NewApi")
		public void onBackPressed() {
			// The themed Builder constructor exists only from API 11, so older versions use the
			// default style.
			if (Build.VERSION.SDK_INT < 11) {
				builder = new AlertDialog.Builder(StartupActivity.this);
			} else {
				builder = new AlertDialog.Builder(StartupActivity.this,
						AlertDialog.THEME_HOLO_LIGHT);
			}

			builder.setTitle("Battery Saver Pro");
			builder.setMessage("Save your device power with Battery Saver 2016.");
			// Opens another package's store listing.
			builder.setNegativeButton("Download",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.batterybooster.saver"));
					startActivity(intent);
					Toast.makeText(StartupActivity.this, "Thank You.", Toast.LENGTH_SHORT).show();
				}
			});

			// Only this button closes the activity. Dismissing the dialog leaves the user on this
			// screen.
			builder.setPositiveButton("QUIT", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The ad run is removed before finish so it is not left on the handler.
					StartupActivity.this.handler_ad.removeCallbacks(runnable_ad);
					StartupActivity.this.finish();
				}
			});
			
			builder.setNeutralButton("MORE",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) 
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://search?q=pub:ExampleDev"));
					
					startActivity(intent);
				}
			});
			builder.show();
		}
	}
