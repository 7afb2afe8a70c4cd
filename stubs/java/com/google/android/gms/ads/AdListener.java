/*
 * Stand-in for Google's mobile ads SDK (com.google.android.gms.ads), which is not here:
 * only the members the app calls. An ad loads as a plain placeholder and reports loaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
