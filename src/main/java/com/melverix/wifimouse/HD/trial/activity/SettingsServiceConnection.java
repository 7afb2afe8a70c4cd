/*
 * Service connection for the settings screen's billing bind: connecting wraps the binder as the
 * billing interface, disconnecting sets billingService back to null; unlike the game pad's
 * connection it keeps no bound flag.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

/** Hands the bound billing service to the settings screen. */
class SettingsServiceConnection implements ServiceConnection {
	private final SettingsActivity activity;

	SettingsServiceConnection(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.billingService = IInAppBillingService.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.billingService = null;
	}
}
