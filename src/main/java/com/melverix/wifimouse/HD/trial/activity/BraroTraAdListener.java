package com.melverix.wifimouse.HD.trial.activity;

import com.brarotra.sdk.common.ads.interstitial.BraroTraInterstitialListener;

/** Shows the splash's BraroTra interstitial once it has loaded. */
class BraroTraAdListener implements BraroTraInterstitialListener {
	private final SplashActivity activity;

	BraroTraAdListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		activity.brarotraAd.show();
	}
}
