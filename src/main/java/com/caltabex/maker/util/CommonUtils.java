/*
 * Static helpers used across the app: screen density, bitmap decoding scaled toward a target size,
 * watermark drawing, styled alert dialogs, Crouton messages, network and camera checks, and asset
 * path lookups for stache images. The methods share no state with each other, except that both
 * asset lookups record their matches in PictureViewActivity's static fields.
 */
package com.caltabex.maker.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.caltabex.maker.R;
import com.caltabex.maker.activities.PictureViewActivity;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {
	
	private static final String TAG = "CommonUtils";
	
	public static int getDensityDpi(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }
	
	/**
	 * Decodes the file repeatedly, raising inSampleSize by one each pass while both sides of the
	 * result exceed both expected values, that is while the shorter side is above the larger
	 * target. With targets 480 and 800, a 1200x1600 decode goes round again because 1200 exceeds
	 * 800, while a 600x800 decode stops. An Error such as OutOfMemoryError also raises the sample
	 * size and retries, while any Exception, including the NullPointerException when decodeFile
	 * returns null for an unreadable file, ends the loop.
	 */
	public static Bitmap decodeFileByWidth(String filepath, int expectedWidth, int expectedHeight)
	{
		Bitmap bitmap = null;
		boolean work = true;
		int insample = 0;
		BitmapFactory.Options options;
		
		options = new BitmapFactory.Options();

		while (work)
		{		
			try
			{
				// The previous pass's bitmap is recycled before decoding again, so only one
				// decoded copy is held at a time.
				if (bitmap != null)
				{
					bitmap.recycle();
					bitmap = null;
				}
				
				options.inSampleSize = insample;
				bitmap = BitmapFactory.decodeFile(filepath, options);

				if (bitmap.getWidth() > expectedWidth && bitmap.getWidth() > expectedHeight
						&& bitmap.getHeight() > expectedWidth && bitmap.getHeight() > expectedHeight)
				{
					++insample;
				}
				else
				{
					work = false;
				}						
			} catch (Exception e)
			{
				e.printStackTrace();
				
				work = false;
			} catch (Error err)
			{
				Log.e(TAG, "decodeFileByWidth: OutOfMemory with options.inSampleSize: " + insample);
				++insample;				
			}
		}

		if (bitmap != null)
		{
			Log.i(TAG, "decodeFileByWidth W:" + bitmap.getWidth() + ", H:" + bitmap.getHeight()
					+ " with inSampleSize: " + insample);
		}
		else
		{
			Log.e(TAG, "decodeFileByWidth failed with inSampleSize: " + insample);
		}
		
		return bitmap;
	}
	
	public static void Crouton(Activity parent, String msg){
		Crouton.makeText(parent, msg, Style.INFO).show();
	}
	
	/**
	 * Copies src into a new bitmap of the same size and config, then draws the text with location
	 * as its left baseline point; the alpha argument replaces the color's own alpha because
	 * setAlpha runs after setColor. src is left unchanged and the caller owns both bitmaps.
	 */
	public static Bitmap drawWaterMark(Bitmap src, String watermark, Point location, Color color, int alpha, int size, boolean underline) {
	     int w = src.getWidth();
	     int h = src.getHeight();
	     Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());

	     Canvas canvas = new Canvas(result);
	     canvas.drawBitmap(src, 0, 0, null);

	     Paint paint = new Paint();
	     paint.setColor(color.toArgb());
	     paint.setAlpha(alpha);
	     paint.setTextSize(size);
	     paint.setAntiAlias(true);
	     paint.setUnderlineText(underline);
	     canvas.drawText(watermark, location.x, location.y, paint);

	     return result;
	}
	
	public static String getAppPath(Context context)
	{
		String appPath = context.getFilesDir().getAbsolutePath();
		return appPath;
	}
	
	
	/**
	 * Shows a dialog whose title and message are string resource ids, both drawn as centered white
	 * text views; the positive button has no listener, so pressing it only dismisses the dialog.
	 */
	public static void showAlert(Context context, int title, int msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		TextView txttitle = new TextView(context);
		txttitle.setText(context.getResources().getString(title));
		txttitle.setPadding(10, 10, 10, 10);
		txttitle.setTextSize(22);
		txttitle.setTextColor(Color.WHITE);
		txttitle.setGravity(Gravity.CENTER);
		builder.setCustomTitle(txttitle);
		
		TextView txtMessage = new TextView(context);
		txtMessage.setText(context.getResources().getString(msg));
		txtMessage.setTextSize(20);
		txtMessage.setTextColor(Color.WHITE);
		txtMessage.setGravity(Gravity.CENTER);
		
		builder.setView(txtMessage);
		builder.setPositiveButton(R.string.alert_button, null);

		builder.show();		
	}

	/**
	 * Same layout as showAlert, but the message is a literal string instead of a resource id.
	 */
	public static void successAlert(Context context, int title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		TextView txttitle = new TextView(context);
		txttitle.setText(context.getResources().getString(title));
		txttitle.setPadding(10, 10, 10, 10);
		txttitle.setTextSize(22);
		txttitle.setTextColor(Color.WHITE);
		txttitle.setGravity(Gravity.CENTER);
		builder.setCustomTitle(txttitle);
		
		TextView txtMessage = new TextView(context);
		txtMessage.setText(msg);
		txtMessage.setTextSize(20);
		txtMessage.setTextColor(Color.WHITE);
		txtMessage.setGravity(Gravity.CENTER);
		
		builder.setView(txtMessage);
		builder.setPositiveButton(R.string.alert_button, null);

		builder.show();		
		
	}
	
	public static boolean isInternetReady(Context context) {
		return isNetworkAvailable(context);
	}
	
	/**
	 * True only when there is an active network and it reports itself available; whether it
	 * reaches the internet is not checked.
	 */
	public static boolean isNetworkAvailable(Context context) {
	    boolean value = false;
	    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isAvailable()) {
	    	value = true;
	    }
	    return value;
	}
	
	/**
	 * True only when the device declares a camera and Camera.open returns one; the camera is
	 * released straight away, and a RuntimeException from open, such as when another app holds the
	 * camera, yields false.
	 */
	public static boolean isCameraReady(Context context) {
		boolean value = false;
        if (context.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA)) {
        	
    		Camera camera = null;
            try {
                    camera = Camera.open();
                    if (camera != null) {
                    	camera.release();
                    	value = true;
                    }
                    else value = false;
            } catch (RuntimeException e) {
            	return value;
            } finally {
                    if (camera != null) {
                    	camera.release();
                    }
            }
            
        }
		return value;
	}
	
	/**
	 * Collects asset paths under appPath/thumb whose names start with base_name and end in
	 * "_2x.png". The match is by prefix, so "ab" also matches "abc_2x.png". Each match is also
	 * added to PictureViewActivity.asset_path, and asset_pathname is left at the last match.
	 */
	public static String[] getMustachePaths(Context context, String appPath, String base_name){
		
		List<String> paths = new ArrayList<String>();
		try{			
			LogUtils.d(base_name + " baseName " + appPath + " path ");
			String folder = appPath+"/thumb";
			// Lists the names directly inside the asset folder, so the array holds bare file names
			// and the folder is prepended below.
			String[] files = context.getAssets().list(folder);
			String suffix ="_2x.png";

			for(int i = 0; i < files.length; i++) {
				if(files [i].startsWith(base_name) && files [i].endsWith(suffix)){
					String fullPath = folder+"/"+files[i];
					paths.add(fullPath);
					// Each match overwrites asset_pathname and appends to asset_path on every
					// call.
					PictureViewActivity.asset_pathname = fullPath;
					PictureViewActivity.asset_path.add(fullPath);
					LogUtils.d("fullPath " + fullPath);
				}
			}
			String[] mustachePaths = new String[paths.size()];
			mustachePaths = paths.toArray(mustachePaths);
			LogUtils.d("mustachePaths "+mustachePaths.toString());
			return mustachePaths;
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Same as getMustachePaths, but it searches appPath/mustache and shares the same static
	 * side effects.
	 */
	public static String[] getFullSizeMustachePaths(Context context, String appPath, String base_name){
		List<String> paths = new ArrayList<String>();
		try{			
			LogUtils.d(base_name + " baseName " + appPath + " path ");
			String folder = appPath+"/mustache";
			String[] files = context.getAssets().list(folder);
			String suffix ="_2x.png";

			for(int i = 0; i < files.length; i++) {
				if(files [i].startsWith(base_name) && files [i].endsWith(suffix)){
					String fullPath = folder+"/"+files[i];
					paths.add(fullPath);
					PictureViewActivity.asset_pathname = fullPath;
					PictureViewActivity.asset_path.add(fullPath);
					LogUtils.d("fullPath " + fullPath);
				}
			}
			String[] mustachePaths = new String[paths.size()];
			mustachePaths = paths.toArray(mustachePaths);
			LogUtils.d("mustachePaths "+mustachePaths.toString());
			return mustachePaths;
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
