/*
 * Integer constants for two selection modes: create is 0 and open is 1.
 */
package com.caltabex.maker.activities;

public class SelectionMode {

	public static final int MODE_CREATE = 0;
	public static final int MODE_OPEN = 1;
}
