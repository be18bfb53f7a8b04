package com.caltabex.maker.activities;

import android.app.Activity;

import com.caltabex.maker.logic.MustachePack;

import java.util.List;

/**
 * Base of the app's screens. Holds the mustache packs that a screen shows.
 */
public class BaseActivity extends Activity {

	protected List<MustachePack> mustachePacks = null;
}
