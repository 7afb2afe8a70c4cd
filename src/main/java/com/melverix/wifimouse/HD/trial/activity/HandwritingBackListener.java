package com.melverix.wifimouse.HD.trial.activity;

class HandwritingBackListener extends BackButtonListener {
	HandwritingBackListener(HandwritingActivity activity) {
		super(activity);
	}
}
