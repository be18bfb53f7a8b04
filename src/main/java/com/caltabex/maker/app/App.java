/*
 * Holds process-wide state in static fields: the loaded mustache packs, the current picture
 * bitmap, a few flags and counters, and activity references. onCreate fills the pack list from
 * PListParser, and setMustachePacks releases the drawables of any earlier list before swapping in
 * the new one. onTerminate stops the optional LogCat writer and recycles the picture.
 */
package com.caltabex.maker.app;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import com.caltabex.maker.logic.MustachePack;
import com.caltabex.maker.logic.Stache;
import com.caltabex.maker.util.LogCat;
import com.caltabex.maker.util.LogUtils;
import com.caltabex.maker.util.PListParser;

import java.util.List;

public class App extends Application {

	public static LogCat		logcat				= null;
	private static List<MustachePack>	mustachePacks;
	private static int			invitedFriends;
	private static Bitmap 			picture				= null;
	private static int 				sharedFriends		= 0;
	public static Activity 			pictureViewActivity = null;
	public static Activity 			voilaViewActivity 	= null; 
	public static boolean 			facebookSessionOpened = false;
	private static boolean 			removedAdvBanner    = false;
	public  static boolean			revMobShowed = false;

	@Override
	public void onCreate() {
		super.onCreate();
		setMustachePacks(PListParser.readPacks(this));
	}

	public static boolean getfacebookSessionOpened() {
		return facebookSessionOpened;
	}

	public static void setfacebookSessionOpened(boolean facebookSession) {
		facebookSessionOpened = facebookSession;
	}
	
	public static boolean getrevMobShowed() {
		return revMobShowed;
	}

	public static void setrevMobShowed(boolean revMob) {
		revMobShowed = revMob;
	}
	
	public static List<MustachePack> getMustachePacks() {
		return mustachePacks;
	}
	
	/**
	 * Before replacing, every stache of the old packs loses both drawables and every old stache
	 * list is emptied, so code still holding an old pack sees no staches. The new list must be
	 * non-null, since its size is logged right after it is stored.
	 */
	public static void setMustachePacks(List<MustachePack> mustachePacks) {

		if (App.mustachePacks != null)
		{
			for (MustachePack mustachePack : App.mustachePacks) {
				List<Stache> staches = mustachePack.getStaches();
				if (staches != null)
				{
					for (Stache stache : staches) {
						stache.setLockDrawable(null);
						stache.setStacheDrawable(null);
					}
					staches.clear();
				}
			}
			App.mustachePacks.clear();
			App.mustachePacks = null;
		}

		App.mustachePacks = mustachePacks;
		LogUtils.i(" setMustachePacks " + App.mustachePacks.size() );
	}

	public static Bitmap getPicture() {
		return picture;
	}

	public static void setPicture(Bitmap picture) {
		App.picture = picture;
	}

	/**
	 * Recycles the bitmap unless it is already recycled, then drops the reference; getPicture
	 * returns null afterwards, and a bitmap fetched earlier must not be drawn.
	 */
	public static void clearPicture() {
		if (picture != null)
		{
			if (!picture.isRecycled())
				picture.recycle();
			picture = null;
		}
	}
	
	public static int getInvitedFriends() {
		return invitedFriends;
	}

	public static void setInvitedFriends(int invitedFriends) {
		App.invitedFriends = invitedFriends;
	}

	/**
	 * Android calls onTerminate only in emulated processes, so this cleanup is not reached on real
	 * devices.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		Log.i("App", "onTerminate");
		if (logcat != null)
		{
			Log.i("App", "onTerminate stop writing logcat");
			logcat.stop();
		}
		clearPicture();
	}

	public static boolean isRemovedAdvBanner() {
		return removedAdvBanner;
	}

	public static void setRemovedAdvBanner(boolean removedAdvBanner) {
		App.removedAdvBanner = removedAdvBanner;
	}

}
