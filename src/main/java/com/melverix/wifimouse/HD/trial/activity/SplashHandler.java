package com.melverix.wifimouse.HD.trial.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/** Message 1 ends the splash: the main screen opens and the splash closes. */
class SplashHandler extends Handler {
	private final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
		}
	}
}
