package com.melverix.wifimouse.HD.trial.activity;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;

/** The last setup page's button: closes the setup screen that shows the page. */
class SetupExitClickListener implements OnClickListener {
	SetupExitClickListener(PagerAdapter adapter) {
	}

	@Override
	public void onClick(View v) {
		((Activity) v.getContext()).finish();
	}
}
