/*
 * Back click handler for the news screen that leaves all behaviour to the activity's goBack.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.view.View;
import android.view.View.OnClickListener;

class NewsBackListener implements OnClickListener {
	private final NewsActivity activity;

	NewsBackListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
