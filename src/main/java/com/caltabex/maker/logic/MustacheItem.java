/*
 * Plain holder pairing a mustache drawable with a locked flag; the no-argument constructor leaves
 * the drawable null and the item unlocked, and the setters allow either value to change later.
 */
package com.caltabex.maker.logic;

import android.graphics.drawable.Drawable;

public class MustacheItem {
    /**
     * The mustache image
     */
    private Drawable mustacheImage;
    
    /**
     * Represents if the stache is locked or not
     */
    private boolean locked;
    
    public MustacheItem() {
	    super();
    }

	public MustacheItem(Drawable mustache, boolean  isLocked) {
		super();
		this.mustacheImage = mustache;
		this.locked = isLocked;
	}
	public Drawable getMustacheImage() {
    	return mustacheImage;
    }
	public void setMustacheImage(Drawable mustacheImage) {
    	this.mustacheImage = mustacheImage;
    }
	public boolean isLocked() {
    	return locked;
    }
	public void setLocked(boolean locked) {
    	this.locked = locked;
    }

}
