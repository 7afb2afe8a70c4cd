/*
 * Stand-in for Google's mobile ads SDK (com.google.android.gms.ads), which is not here:
 * only the members the app calls. An ad loads as a plain placeholder and reports loaded.
 */
package com.google.android.gms.ads;

/** An ad's size in dp. */
public class AdSize {
	final int width;
	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
