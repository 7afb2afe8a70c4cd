/*
 * Offer button handler: it first starts a VIEW intent for the offer URL string resource, then
 * starts the activity's ClickUpdateThread so the report runs off the main thread.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.melverix.wifimouse.HD.trial.R;

/** Opens the offer page and reports the click to the vendor's server. */
class RedragonPurchaseListener implements OnClickListener {
	private final RedragonActivity activity;

	RedragonPurchaseListener(RedragonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.redragon_offer_url))));
		activity.new ClickUpdateThread().start();
	}
}
