package com.melverix.wifimouse.HD.trial.activity;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/** Shows the "also like" line once the native ad has loaded. */
class NewsAdListener extends AdListener {
	private final NewsActivity activity;

	NewsAdListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		activity.alsoLikeView.setVisibility(View.VISIBLE);
	}
}
