package com.melverix.wifimouse.HD.trial.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

/** Fetches which ad network to use (admob or brarotra) from the vendor and stores it under "whichad". */
public class BackgroundTask extends Thread {
	static final String WHICH_AD_URL = "http://www.vendor.example/whichad.php";

	private final Context context;

	public BackgroundTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		try {
			String network = messageService.fetch(WHICH_AD_URL).trim();
			if (network.equals("admob") || network.equals("brarotra")) {
				PreferenceStore.getInstance(context).putString("whichad", network);
			}
		} catch (IOException e) {
			Log.w("BackgroundTask", "no ad network: " + e);
		}
	}
}
