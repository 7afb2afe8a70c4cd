/*
 * Stand-in for Google's mobile ads SDK (com.google.android.gms.ads), which is not here:
 * only the members the app calls. An ad loads as a plain placeholder and reports loaded.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	/** Tells a listener, if any, on the main thread that its ad has loaded. */
	static void reportLoaded(final AdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}
}
