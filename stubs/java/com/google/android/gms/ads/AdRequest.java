/*
 * Stand-in for Google's mobile ads SDK (com.google.android.gms.ads), which is not here:
 * only the members the app calls. An ad loads as a plain placeholder and reports loaded.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
