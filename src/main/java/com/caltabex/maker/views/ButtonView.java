/*
 * Wraps one Button in an inflated layout whose root shows a highlight background while the button
 * is pressed. One buildView variant only sets the background, size and highlight. The other also
 * tags the button, highlights only when the button is clickable, and can show a hint text with the
 * button pinned to the top. Both variants write width and height into existing layout params, so
 * this view must already have params from its parent before either is called. setClickable and
 * setOnClickListener pass through to the inner button.
 */
package com.caltabex.maker.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltabex.maker.R;

public class ButtonView extends RelativeLayout{
	
	Button button = null;
	
	
	public ButtonView(Context context) {
		super(context);
	}
	public ButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void buildView(Context context, final int buttonResource, final int highlightResourceId, 
			final int w, final int h){
    	
    	final LayoutInflater inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.button_view, this, true);
		
		button = (Button) findViewById(R.id.action_button);
		button.setBackgroundResource(buttonResource);
		
		// getLayoutParams returns null until the view has params, for example from being added to
		// a parent, and the next line would then fail.
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		layoutParams.width = w;
		layoutParams.height = h;
		this.setLayoutParams(layoutParams);

		
		 // Returning false leaves the event unconsumed, so the button still handles its own press
		 // and click.
		 button.setOnTouchListener(new View.OnTouchListener() {
		        public boolean onTouch(View v, MotionEvent event) {

		            switch ( event.getAction() ) {
		            case MotionEvent.ACTION_DOWN:
		            	findViewById(R.id.root_layout).setBackgroundResource(highlightResourceId);
		                break;
		            case MotionEvent.ACTION_UP:
		            case MotionEvent.ACTION_CANCEL:
		            	// Resource 0 removes the highlight, and CANCEL is handled too so the
		            	// highlight does not stay on when the gesture is aborted.
		            	findViewById(R.id.root_layout).setBackgroundResource(0);
		                break;
		            case MotionEvent.ACTION_MOVE:
		                break;
		            }
		            return false;
		        }
		    });
    }

	public void buildView(Context context, final int buttonResource, final int highlightResourceId, final int hintText, final int tag,
			final int w, final int h){
    	
    	final LayoutInflater inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.button_view, this, true);
		button = (Button) findViewById(R.id.action_button);
		button.setBackgroundResource(buttonResource);
		// The int is autoboxed, so getTag returns an Integer.
		button.setTag(tag);
		
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		layoutParams.width = w;
		layoutParams.height = h;
		this.setLayoutParams(layoutParams);
		
		 button.setOnTouchListener(new View.OnTouchListener() {
		        public boolean onTouch(View v, MotionEvent event) {

		            switch ( event.getAction() ) {
		            case MotionEvent.ACTION_DOWN:
		            	// Buttons made unclickable through setClickable show no highlight on
		            	// touch.
		            	if (v.isClickable()) {
		            		findViewById(R.id.root_layout).setBackgroundResource(highlightResourceId);		
						}
		                break;
		            case MotionEvent.ACTION_UP:
		            case MotionEvent.ACTION_CANCEL:
		            	findViewById(R.id.root_layout).setBackgroundResource(0);
		                break;
		            case MotionEvent.ACTION_MOVE:
		                break;
		            }
		            return false;
		        }
		    });
		 
		 // Resource ids are positive, so 0 or a negative value means no hint.
		 if(hintText > 0){
			 RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) button.getLayoutParams();
			 // The rule is added to the params object the button already holds, pinning it to the
			 // top of its parent while the hint is shown.
			 layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			 TextView textView = (TextView) findViewById(R.id.hint_text);
			 textView.setVisibility(View.VISIBLE);
			 textView.setText(hintText);
		 }
    }
	
	public void setClickable(boolean clickable){
		super.setClickable(clickable);
		// Unlike the two methods below, this has no null check on button, so it needs buildView to
		// have run first.
		button.setClickable(clickable);
	}
	
	public void setOnClickListener(OnClickListener l){
		// A listener set before buildView is dropped, not stored for later.
		if(button != null){
			button.setOnClickListener(l);
		}
	}
	
	public void setButtonBackGround(int resId){
		if(button != null){
			button.setBackgroundResource(resId);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void cleanup()
	  {
			if(button != null){
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
					button.setBackground(null);
				}else{
					button.setBackgroundDrawable(null);
				}
			}
	  }
	
}
