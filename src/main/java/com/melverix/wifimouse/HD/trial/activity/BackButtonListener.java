/*
 * Click handler for a screen's back button; the transition override comes right after finish, so
 * the closing screen uses the slide-right animations rather than the default.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.melverix.wifimouse.HD.trial.R;

/** Closes a screen, sliding it out to the right. */
class BackButtonListener implements OnClickListener {
	private final Activity activity;

	BackButtonListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
