/*
 * Keyboard-image click handler fixed to the Russian picture for every system.
 */
package com.melverix.wifimouse.HD.trial.activity;

import com.melverix.wifimouse.HD.trial.R;

class RussianKeyboardListener extends KeyboardImageListener {
	RussianKeyboardListener(RussianActivity activity) {
		super(activity, R.mipmap.keyboard_russian);
	}
}
