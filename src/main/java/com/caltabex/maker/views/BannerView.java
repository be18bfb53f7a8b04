/*
 * Shows one banner: it inflates a layout into itself, sets the given bitmap as the button
 * background, and attaches the click listener with the pack as the button's tag. A check image is
 * shown only when the pack is bought. cleanup recycles the bitmap and clears the backgrounds, so
 * the banner should not be drawn again after it runs.
 */
package com.caltabex.maker.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.caltabex.maker.R;
import com.caltabex.maker.logic.MustachePack;

public class BannerView extends RelativeLayout{
	
	Button button = null;
	Bitmap backgroundBitmap = null;
	
	public BannerView(Context context) {
		super(context);
	}
	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void buildView(Context context, Bitmap background, OnClickListener onClickListener, MustachePack pack){
    	
    	final LayoutInflater inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view lets the findViewById calls below find the inflated children.
		inflater.inflate(R.layout.banner_view, this, true);
		
		backgroundBitmap = background;
		
		button = (Button) findViewById(R.id.banner_button);
		// setBackground exists only from API 16; older versions use the deprecated
		// setBackgroundDrawable.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
			button.setBackground(new BitmapDrawable(getResources(), backgroundBitmap));
		}else{
			button.setBackgroundDrawable(new BitmapDrawable(getResources(), backgroundBitmap));
		}
		button.setOnClickListener(onClickListener);
		// The pack travels with the button as its tag, so a listener can read it from the clicked
		// view with getTag.
		button.setTag(pack);
		// A null pack is treated as not bought, so the check image is hidden.
		if(pack != null && pack.isBought()){
			findViewById(R.id.check_image).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.check_image).setVisibility(View.GONE);
		}
    }
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void cleanup()
	  {
			// The null check and reset mean calling cleanup twice does not recycle the bitmap
			// twice.
			if(backgroundBitmap != null){
				backgroundBitmap.recycle();
				backgroundBitmap = null;
			}
			if(button != null){
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
					button.setBackground(null);
				}else{
					button.setBackgroundDrawable(null);
				}
			}
			// The check image is looked up without a null check, so cleanup expects buildView to
			// have run first.
			findViewById(R.id.check_image).setBackgroundDrawable(null);
	  }
}
