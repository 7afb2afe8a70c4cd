/*
 * Stand-in for the BraroTra ad SDK (com.brarotra.sdk), which is not here: only what the
 * app calls. The app's listener implements this type.
 */
package com.brarotra.sdk.common.ads.interstitial;

public interface BraroTraInterstitialListener {
	void onAdLoaded();
}
