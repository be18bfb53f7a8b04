/*
 * Detects the Twitter app and sends an image share intent to it. Both share methods build an
 * ACTION_SEND intent of type image/jpeg, look for a handler whose package or class name contains
 * "twi", and on a match add the text, the image URI and the com.twitter.android package before
 * starting it with request code 7.
 */
package com.caltabex.maker.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class TwitterUtils 
{

	/**
	 * True only when the package manager knows com.twitter.android; an unknown package throws
	 * NameNotFoundException, which leaves the result false.
	 */
	public static boolean isTwitterInstalled( Context context )
	{
		boolean installed = false;
		
		final PackageManager pm = context.getPackageManager();
		try {
			pm.getApplicationInfo( "com.twitter.android", 0 );
			installed = true;
		}
		catch ( PackageManager.NameNotFoundException e ) {
			
		}
		
		return installed;
	}
	
	public static void shareTwitter(Activity context, Uri uri) {
		
		String str = "twi"; //let's search for twitter app
		
		final Intent shareIntent = new Intent(Intent.ACTION_SEND); 
		shareIntent.setType("image/jpeg");
		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
		// With no handler at all nothing is started; with handlers but no match, the intent is
		// started with no extras and no package, so any image handler may receive it.
		if (!resInfo.isEmpty())
		{
		    for (ResolveInfo info : resInfo) {

		        if (info.activityInfo.packageName.toLowerCase().contains(str) ||
		                info.activityInfo.name.toLowerCase().contains(str) ) 
		        {
		            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
		            shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out this hilarious app right now... @Funny Face Changer!");
		            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		            shareIntent.setPackage("com.twitter.android");
		            break;
		        }

		    }

		    context.startActivityForResult(shareIntent, 7);
		}
	}
	
	
	/**
	 * Differs from shareTwitter only in the tweet text and in not adding FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void shareTwitterVoila(Activity context, Uri uri) {
		
		String str = "twi"; //let's search for twitter app
		
		final Intent shareIntent = new Intent(Intent.ACTION_SEND); 
		shareIntent.setType("image/jpeg");
		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
		if (!resInfo.isEmpty())
		{
		    for (ResolveInfo info : resInfo) {

		        if (info.activityInfo.packageName.toLowerCase().contains(str) ||
		                info.activityInfo.name.toLowerCase().contains(str) ) 
		        {
		            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
		            shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out my Image via @Funny Face Changer!");
		            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		            shareIntent.setPackage("com.twitter.android");
		            break;
		        }

		    }

		    context.startActivityForResult(shareIntent, 7);
		}
	}
        
}
