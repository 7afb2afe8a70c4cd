/*
 * Toggles the keyboard image found by id on each click; GONE rather than INVISIBLE, so the hidden
 * image gives up its layout space.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.melverix.wifimouse.HD.trial.R;

/** Hides the screen's keyboard image, or shows it again. */
class HideButtonListener implements OnClickListener {
	private final Activity activity;

	HideButtonListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View keyboard = activity.findViewById(R.id.iv_touch_keyboard);
		keyboard.setVisibility(keyboard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
