/*
 * Stand-in for the BraroTra ad SDK (com.brarotra.sdk), which is not here: only the
 * members the app calls. An interstitial loads at once, reports loaded to its listeners,
 * and showing it writes a log line only.
 */
package com.brarotra.sdk.common.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BraroTraInterstitial {
	private final int placement;
	private final List<BraroTraInterstitialListener> listeners = new ArrayList<BraroTraInterstitialListener>();

	public BraroTraInterstitial(Context context, int placement) {
		this.placement = placement;
	}

	public void addListener(BraroTraInterstitialListener listener) {
		listeners.add(listener);
	}

	/** Tells the listeners on the main thread that the ad has loaded. */
	public void load() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BraroTraInterstitialListener listener : listeners) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public void show() {
		Log.i("BraroTraInterstitial", "shown: placement " + placement);
	}
}
