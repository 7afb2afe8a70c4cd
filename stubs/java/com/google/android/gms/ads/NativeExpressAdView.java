/*
 * Stand-in for Google's mobile ads SDK (com.google.android.gms.ads), which is not here:
 * only the members the app calls. An ad loads as a plain placeholder and reports loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A native ad: a plain grey placeholder of the ad's size. */
public class NativeExpressAdView extends View {
	private AdListener listener;

	public NativeExpressAdView(Context context) {
		super(context);
		setBackgroundColor(0xFFBDBDBD);
	}

	public void setAdSize(AdSize size) {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (size.width * density));
		setMinimumHeight((int) (size.height * density));
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void setAdUnitId(String adUnitId) {
		// the placeholder is the same for every ad unit
	}

	/** Loads the placeholder. */
	public void loadAd(AdRequest request) {
		AdListener.reportLoaded(listener);
	}
}
