/*
 * Renders one mustache pack: it inflates a layout, shows or hides the buy button according to
 * whether the pack is bought and the display flags, sets the pack title, and fills a grid through
 * an adapter. The title click can load the pack and open the curtain activity for a result. The
 * button and grid listeners are read from fields only while buildview runs, so their setters must
 * be called before it. A setter called afterwards has no effect until buildview runs again.
 * cleanup clears the button and grid backgrounds and logs any exception.
 */
package com.caltabex.maker.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltabex.maker.R;
import com.caltabex.maker.activities.MustacheCurtainActivity;
import com.caltabex.maker.adapters.MustacheListAdapter;
import com.caltabex.maker.logic.MustachePack;
import com.caltabex.maker.util.LogUtils;
import com.caltabex.maker.util.PListParser;

import java.util.ArrayList;

public class MustacheView extends RelativeLayout{
	
	/**
	 * Public, so other code can reach the buy button after buildview has set it.
	 */
	public Button fingeredButton = null;
	private View.OnClickListener buttonOnClickListener;
	private View.OnClickListener purchasePackOnClickListener;
	private AdapterView.OnItemClickListener gridItemClickListener;
	private MBGridView imagegrid;
	
	public MustacheView(Context context) {
		super(context);
	}
	public MustacheView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MustacheView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void buildview(final Context context, final MustachePack mustachePack, boolean displayBuyNowButton,
							boolean displayUnlockButton, boolean canClickOnGrid, final ArrayList<String> names,
							final Activity activity){
    	
    	// The inflater comes from this view's own context, not from the context parameter.
    	final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mustache_view, this, true);
		
		fingeredButton = (Button) findViewById(R.id.fingered_button);
		if(fingeredButton != null){
			fingeredButton.setTag(mustachePack);
			// The listener is copied from the field now, so it is null if setButtonOnClickListener
			// was not called first.
			fingeredButton.setOnClickListener(buttonOnClickListener);
			// mustachePack is dereferenced here and below, so it must not be null.
			if(mustachePack.isBought()){
				fingeredButton.setVisibility(View.GONE);
			}else{
				fingeredButton.setVisibility(View.VISIBLE);
				// When both flags are true the buy-now background wins.
				if(displayBuyNowButton){
					
					if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
						fingeredButton.setBackground(this.getResources().getDrawable(R.drawable.btn_fingered_2x));
					}else{
						fingeredButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_fingered_2x));
					}
					
				}else if(displayUnlockButton){
					// the button stays visible with its default background
				}else{
					fingeredButton.setVisibility(View.GONE);
				}
			}
		}
		
		LogUtils.i(mustachePack.getIAP_id()+" id "+mustachePack);
		TextView lineText = (TextView) findViewById(R.id.line_text);
		if(lineText != null){
			lineText.setText(mustachePack.getName().toUpperCase());
			// A title click handler is set when the count is 0 or less, when no staches are loaded
			// yet, or when fewer are loaded than the count. For example, with a count of 12 and 10
			// loaded the title is clickable; with 10 and 10 it is not.
			if(mustachePack.getCount() > 0){
				if(mustachePack.getStaches() == null){
					lineText.setOnClickListener(new View.OnClickListener() {
		    			@Override
		    			public void onClick(View v) {	
		    				// The pack is loaded on the click, before the activity starts, and the
		    				// pack name goes along as the "load_packName" extra.
		    				PListParser.loadPack(context, mustachePack, names);
		    				Intent intent = new Intent(context, MustacheCurtainActivity.class);
		    				intent.putExtra("load_packName", mustachePack.getName());
		    				// Request code 3 is what the activity's onActivityResult gets back for
		    				// this launch.
		    				activity.startActivityForResult(intent, 3);
		    			}
		    		});
				}else{
					if(mustachePack.getCount() > mustachePack.getStaches().size() ){
						lineText.setOnClickListener(new View.OnClickListener() {
			    			@Override
			    			public void onClick(View v) {	
			    				PListParser.loadPack(context, mustachePack, names);
			    				Intent intent = new Intent(context, MustacheCurtainActivity.class);
			    				intent.putExtra("load_packName", mustachePack.getName());
			    				activity.startActivityForResult(intent, 3);
			    			}
			    		});
					}
				}
			}else{
				lineText.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v) {	
	    				PListParser.loadPack(context, mustachePack, names);
	    				Intent intent = new Intent(context, MustacheCurtainActivity.class);
	    				intent.putExtra("load_packName", mustachePack.getName());
	    				activity.startActivityForResult(intent, 3);
	    			}
	    		});
			}
		}
		imagegrid = (MBGridView) findViewById(R.id.image_grid);
		// The buy-now flag also goes to the adapter, so the grid cells can match the button.
		MustacheListAdapter mListAdapter = new MustacheListAdapter(context, mustachePack, displayBuyNowButton);
		imagegrid.setAdapter(mListAdapter);
		// Clickable and both focus modes follow one flag, so the grid reacts to all of them or
		// none.
		imagegrid.setClickable(canClickOnGrid);
		imagegrid.setFocusable(canClickOnGrid);
		imagegrid.setFocusableInTouchMode(canClickOnGrid);
		if(canClickOnGrid){
			imagegrid.setOnItemClickListener(gridItemClickListener);
		}else{
			// Clearing the listener stops one that was set before from firing on a grid that is
			// not clickable.
			imagegrid.setOnItemClickListener(null);
		}
    }
	
	public AdapterView.OnItemClickListener getGridItemClickListener() {
		return gridItemClickListener;
	}

	/**
	 * Takes effect only on the next buildview call.
	 */
	public void setGridItemClickListener(AdapterView.OnItemClickListener gridItemClickListener) {
		this.gridItemClickListener = gridItemClickListener;
	}
	public OnClickListener getButtonOnClickListener() {
		return buttonOnClickListener;
	}
	public void setButtonOnClickListener(View.OnClickListener buttonOnClickListener) {
		this.buttonOnClickListener = buttonOnClickListener;
	}
	
	public OnClickListener getPurchasePackOnClickListener() {
		return purchasePackOnClickListener;
	}
	public void setPurchasePackOnClickListener(View.OnClickListener purchasePackOnClickListener) {
		this.purchasePackOnClickListener = purchasePackOnClickListener;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void cleanup()
	  {
	   // Any exception from clearing the backgrounds is printed and cleanup returns normally.
	   try {
		    if(fingeredButton != null){
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
					fingeredButton.setBackground(null);
				}else{
					fingeredButton.setBackgroundDrawable(null);
				}
			}
		    if(imagegrid != null){
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
					imagegrid.setBackground(null);
				}else{
					imagegrid.setBackgroundDrawable(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
}
