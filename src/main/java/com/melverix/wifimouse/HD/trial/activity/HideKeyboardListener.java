package com.melverix.wifimouse.HD.trial.activity;

class HideKeyboardListener extends HideButtonListener {
	HideKeyboardListener(RussianActivity activity) {
		super(activity);
	}
}
