package com.caltabex.maker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of a pack's mustaches in mustache_view.
 */
public class MBGridView extends GridView {

	public MBGridView(Context context) {
		super(context);
	}

	public MBGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
