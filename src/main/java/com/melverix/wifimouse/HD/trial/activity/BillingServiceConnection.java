/*
 * One connection type serves two keyboard screens: the constructor used fixes the target screen,
 * and both connect and disconnect go through setService, which writes the wrapped binder or null
 * into that screen's billingService.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

/** Hands the bound billing service to the keyboard screen that bound it. */
class BillingServiceConnection implements ServiceConnection {
	private FullMouseActivity fullMouseActivity;
	private RussianActivity russianActivity;

	BillingServiceConnection(FullMouseActivity activity) {
		fullMouseActivity = activity;
	}

	BillingServiceConnection(RussianActivity activity) {
		russianActivity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		setService(IInAppBillingService.Stub.asInterface(service));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		setService(null);
	}

	/**
	 * The full-mouse target is checked first; an instance built with the other constructor always
	 * falls to the else branch.
	 */
	private void setService(IInAppBillingService service) {
		if (fullMouseActivity != null) {
			fullMouseActivity.billingService = service;
		} else {
			russianActivity.billingService = service;
		}
	}
}
