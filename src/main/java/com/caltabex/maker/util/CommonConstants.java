package com.caltabex.maker.util;

/**
 * Constants shared by the screens.
 */
public class CommonConstants {

	/** The camera writes its pictures as JPEG. */
	public static final String PICTURE_FILE_EXT = ".jpg";
}
