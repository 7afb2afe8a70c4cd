package com.melverix.wifimouse.HD.trial.activity;

class RedragonBackListener extends BackButtonListener {
	RedragonBackListener(RedragonActivity activity) {
		super(activity);
	}
}
