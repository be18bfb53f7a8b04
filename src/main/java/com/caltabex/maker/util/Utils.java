/*
 * Holds app-wide constants and a context-bound helper whose save and load methods all use one
 * private SharedPreferences file, plus a launch counter that decides when to show a rating prompt.
 * getInstance creates one shared instance on first use and keeps the context from that first call;
 * later calls ignore their argument. ratefun counts each call as a launch, stores the first-launch
 * time once, and returns true when the count, the day delay and the "rated" flag all allow it.
 * Loaders fall back to fixed defaults for absent keys.
 */
package com.caltabex.maker.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {
	public static final boolean IS_DEBUG = false;
	
	/**
	 * With zero days the time test in ratefun only compares now against the stored first-launch
	 * time.
	 */
	private static final int DAYS_UNTIL_PROMPT = 0;//Min number of days

	private static final int LAUNCHES_UNTIL_PROMPT = 5;//Min number of launches
	
	/**
	 * Follows IS_DEBUG, so both are false here.
	 */
	public static final boolean SHOULD_PRINT_LOG = IS_DEBUG;
	
	public static final String USER_NAME = "user_name";
	public static final String USER_EMAIL = "user_email";
	public static final String USER_PHONE = "user_phone";
	public static final String USER_COUNTRY = "user_country";
	public static final String USER_CITY = "user_city";
	public static final String USER_LAT = "user_lat";
	public static final String USER_LNG = "user_lng";
	
	 /** Intent used to display a message in the screen. */
    public static final String DISPLAY_MESSAGE_ACTION ="com.deryy.DISPLAY_MESSAGE";
    /**
     * These three are instance fields, so reading them needs a Utils object.
     */
    public final String UTILS_NOTIF = "notif";
    public final String EXTRA_ACTIVITY = "activityFlag";
    public final String EXTRA_ACTIVITY_HOME = "activityHome";
    
    /** Intent's extra that contains the message to be displayed. */
    static final String EXTRA_MESSAGE = "message";
    
    private static final int LOCATION_INTENT_CALLED = 1;
    int serverResponseCode = 0;
    
    private static Utils instance = null;
    
    /**
     * Prints the stack trace whatever IS_DEBUG is set to.
     */
    public static void printException(Exception e){
   		 e.printStackTrace();
    }
    
    Context ctx;
    /**
     * The constructor is public, so more instances can exist beside the shared one, but they all
     * use the same preferences file.
     */
    public Utils(Context c){
    	ctx = c;
    }
    
    /**
     * Synchronized so that two threads racing on the first call still build only one instance.
     */
    public static synchronized Utils getInstance(Context context) {
		if (instance == null) {
			instance = new Utils(context);
		}
		return instance;
	}
    
    public boolean ratefun(){
    	 
    	 boolean rated = loadBoolean("rated");
    	 
    	    // Get preference keys
    	 long launch_count = loadLong("launch_count");
    	 // The count is saved before any check, so every call counts as a launch even when it
    	 // returns false.
    	 launch_count++;
    	 saveLong("launch_count", launch_count);
    	 
    	 long date_firstLaunch = loadLong("date_firstlaunch");
    	 // Zero is the loadLong default, so this branch runs only when no first-launch time has
    	 // been stored yet.
    	 if (date_firstLaunch == 0) {
    		 date_firstLaunch = System.currentTimeMillis();
             saveLong("date_firstlaunch", date_firstLaunch);
     	}
    	 
         // Wait at least n days before opening
         if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
        	 // Example: on the fifth call the count goes from 4 to 5, 5 >= 5, the offset is 0 and
        	 // now is past the first launch, so an unrated user gets true.
        	 if (System.currentTimeMillis() >= date_firstLaunch + 
         	 (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
          	 // Launch the rate dialog
        		 if(!rated){
        	    // Resetting to zero means the next true comes only after another five calls.
        	    saveLong("launch_count", 0);
        	    return true;
        		}
        	 }
        }
         return false;
     }
    
	//SharedPreferences
	public void savePreferences(String key, int value) {
		// Every save and load uses the same "catwang" file in private mode, so all keys share one
		// namespace. commit() writes synchronously.
		SharedPreferences settings = ctx.getSharedPreferences("catwang", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
	}
	
	public void saveLong(String key, long value) {
		SharedPreferences settings = ctx.getSharedPreferences("catwang", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
	}
	
	public void saveFloat(String key, float value) {
		SharedPreferences settings = ctx.getSharedPreferences("catwang", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        editor.commit();
	}
	
	public void saveString(String key, String value) {
		SharedPreferences settings = ctx.getSharedPreferences("catwang", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
	}
	
	public void saveBoolean(String key, boolean value) {
		SharedPreferences settings = ctx.getSharedPreferences("catwang", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
	}

	/**
	 * Returns 0 for a missing key, the same as a stored 0.
	 */
	public int loadPreferences(String key) {
		SharedPreferences settings = ctx.getSharedPreferences("catwang", Context.MODE_PRIVATE);
		return settings.getInt(key, 0);
	}
	
	/**
	 * Returns a boxed Long with 0 for a missing key, which ratefun then unboxes.
	 */
	public Long loadLong(String key) {
		SharedPreferences settings = ctx.getSharedPreferences("catwang", Context.MODE_PRIVATE);
		return settings.getLong(key, 0);
	}
	
	public String loadString(String key) {
		SharedPreferences settings = ctx.getSharedPreferences("catwang", Context.MODE_PRIVATE);
		// A missing key returns "unknown", so callers can't tell it apart from a stored "unknown".
		return settings.getString(key, "unknown");
	}
	
	public boolean loadBoolean(String key) {
		SharedPreferences settings = ctx.getSharedPreferences("catwang", Context.MODE_PRIVATE);
		// Returns false for a missing key, so ratefun treats an unset "rated" as not rated.
		return settings.getBoolean(key, false);
	}
	

	
}
