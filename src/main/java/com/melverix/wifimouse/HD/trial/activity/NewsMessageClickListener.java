/*
 * Each message row gets its own handler holding its link; a click parses it and starts a VIEW
 * intent, so the system picks the app that opens it.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

/** Opens the message's link. */
class NewsMessageClickListener implements OnClickListener {
	private final NewsActivity activity;
	private final String link;

	NewsMessageClickListener(NewsActivity activity, String link) {
		this.activity = activity;
		this.link = link;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
