/*
 * Keyboard-image click handler fixed to the French picture, with no per-system variant.
 */
package com.melverix.wifimouse.HD.trial.activity;

import com.melverix.wifimouse.HD.trial.R;

class FrenchKeyboardListener extends KeyboardImageListener {
	FrenchKeyboardListener(RussianActivity activity) {
		super(activity, R.mipmap.keyboard_french);
	}
}
