package com.melverix.wifimouse.HD.trial.activity;

import com.google.android.gms.ads.AdListener;

/** Shows the splash's AdMob interstitial once it has loaded. */
class AdMobAdListener extends AdListener {
	private final SplashActivity activity;

	AdMobAdListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		activity.admobAd.show();
	}
}
