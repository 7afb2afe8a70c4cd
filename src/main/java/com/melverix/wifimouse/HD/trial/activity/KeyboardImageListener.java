/*
 * Base for the keyboard-choice buttons: each subclass fixes one drawable id, and a click sets that
 * drawable as the background of the screen's keyboardImage.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.view.View;
import android.view.View.OnClickListener;

/** Shows one keyboard image on the Russian keyboard screen. */
class KeyboardImageListener implements OnClickListener {
	private final RussianActivity activity;
	private final int image;

	KeyboardImageListener(RussianActivity activity, int image) {
		this.activity = activity;
		this.image = image;
	}

	@Override
	public void onClick(View v) {
		activity.keyboardImage.setBackgroundResource(image);
	}
}
