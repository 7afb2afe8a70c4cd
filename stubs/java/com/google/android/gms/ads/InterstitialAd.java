/*
 * Stand-in for Google's mobile ads SDK (com.google.android.gms.ads), which is not here:
 * only the members the app calls. An interstitial loads at once, reports loaded, and
 * showing it writes a log line only.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		AdListener.reportLoaded(listener);
	}

	public void show() {
		Log.i("InterstitialAd", "shown: " + adUnitId);
	}
}
