/*
 * Shows the English keyboard image, picking the Mac picture when the screen's systemType is 1.
 */
package com.melverix.wifimouse.HD.trial.activity;

import com.melverix.wifimouse.HD.trial.R;

class EnglishKeyboardListener extends KeyboardImageListener {
	EnglishKeyboardListener(RussianActivity activity) {
		super(activity, activity.systemType == 1 ? R.mipmap.keyboard_english_mac : R.mipmap.keyboard_english);
	}
}
