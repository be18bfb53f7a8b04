package com.caltabex.maker.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.caltabex.maker.app.App;
import com.caltabex.maker.logic.MustachePack;
import com.caltabex.maker.logic.Stache;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the mustache packs from the property lists in the assets: packs.plist lists the packs,
 * and each pack's folder holds pack.plist, the list of its mustaches.
 */
public class PListParser {

	private static final String LOCK_ART = "lock_2x.png";

	/**
	 * The packs of packs.plist, without their mustaches. The list is empty when it can't be read.
	 */
	public static List<MustachePack> readPacks(Context context) {
		List<MustachePack> packs = new ArrayList<MustachePack>();
		try {
			for (NSObject item : readList(context, "packs.plist")) {
				NSDictionary dict = (NSDictionary) item;
				MustachePack pack = new MustachePack();
				pack.setName(dict.objectForKey("name").toString());
				pack.setPath(dict.objectForKey("path").toString());
				pack.setIAP_id(dict.objectForKey("IAP_id").toString());
				pack.setBanners(dict.objectForKey("banners").toString());
				pack.setCount(((NSNumber) dict.objectForKey("count")).intValue());
				pack.setVisible(((NSNumber) dict.objectForKey("visible")).boolValue());
				pack.setBought(((NSNumber) dict.objectForKey("bought")).boolValue());
				packs.add(pack);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packs;
	}

	/**
	 * Reads the pack's mustaches when they are not loaded yet, and gives each one that has lost
	 * its art its grid art and the lock art again.
	 */
	public static void loadPack(Context context, MustachePack pack, ArrayList<String> names) {
		try {
			if (pack.getStaches() == null) {
				List<Stache> staches = new ArrayList<Stache>();
				for (NSObject item : readList(context, pack.getPath() + "/pack.plist")) {
					NSDictionary dict = (NSDictionary) item;
					Stache stache = new Stache();
					stache.setTitle(dict.objectForKey("title").toString());
					stache.setBaseName(dict.objectForKey("baseName").toString());
					stache.setBaseNameIpad(dict.objectForKey("baseNameIpad").toString());
					staches.add(stache);
				}
				pack.setStaches(staches);
			}
			for (Stache stache : pack.getStaches()) {
				if (stache.getStacheDrawable() == null)
					stache.setStacheDrawable(drawable(context, pack.getPath() + "/thumb/" + stache.getBaseName() + "_2x.png"));
				if (stache.getLockDrawable() == null)
					stache.setLockDrawable(drawable(context, LOCK_ART));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the art of every loaded mustache of App's packs but those named, which the picture
	 * uses.
	 */
	public static void unloadPacks(ArrayList<String> names) {
		for (MustachePack pack : App.getMustachePacks()) {
			if (pack.getStaches() != null) {
				for (Stache stache : pack.getStaches()) {
					if (!names.contains(stache.getBaseName()))
						stache.unload();
				}
			}
		}
	}

	private static NSObject[] readList(Context context, String file) throws Exception {
		InputStream in = context.getAssets().open(file);
		try {
			return ((NSArray) PropertyListParser.parse(in)).getArray();
		} finally {
			in.close();
		}
	}

	/**
	 * The art of an asset file.
	 */
	public static Drawable drawable(Context context, String file) throws IOException {
		InputStream in = context.getAssets().open(file);
		try {
			return new BitmapDrawable(context.getResources(), in);
		} finally {
			in.close();
		}
	}
}
