/*
 * Purchase flags are booleans named "purchased_" plus the sku, written by the setters and read by
 * the queries; full version and ad state are computed from those flags on each call rather than
 * stored.
 */
package com.melverix.wifimouse.HD.trial.util;

import android.content.Context;

/**
 * The in-app purchases this device owns, one flag per sku in PreferenceStore.
 */
public class PurchaseManager {
	/**
	 * The full-version check needs every sku listed here; "removeads" is not among them, so owning
	 * it only turns ads off.
	 */
	private static final String[] FEATURE_SKUS = { "fullkeyboard", "joystick", "mediacontroller", "remoteapplications", "rdp" };

	private final PreferenceStore store;

	public PurchaseManager(Context context) {
		store = PreferenceStore.getInstance(context);
	}

	/**
	 * A missing "firstrun" counts as true, so a fresh install needs init until init stores false.
	 */
	public boolean needsInit() {
		return store.getBoolean("firstrun", true);
	}

	/** Marks the first run and the time it began, in seconds. */
	public void init() {
		// Stored before the flag, so a run that has cleared firstrun has also recorded its start
		// time.
		store.putLong("firsttime", System.currentTimeMillis() / 1000);
		store.putBoolean("firstrun", false);
	}

	/** True once every sku sold for a feature is owned. */
	public boolean isFullVersion() {
		for (String sku : FEATURE_SKUS) {
			if (!isOwned(sku)) {
				return false;
			}
		}
		return true;
	}

	public boolean isAdsEnabled() {
		return !isOwned("removeads") && !isFullVersion();
	}

	public boolean isKeyboardPurchased() {
		return isOwned("fullkeyboard");
	}

	public boolean isJoystickPurchased() {
		return isOwned("joystick");
	}

	public boolean isFeaturePackPurchased() {
		return isOwned("mediacontroller");
	}

	public void setFullKeyboardPurchased() {
		setOwned("fullkeyboard");
	}

	public void setJoystickPurchased() {
		setOwned("joystick");
	}

	public void setFeaturePackPurchased() {
		setOwned("mediacontroller");
	}

	public void setRemoteApplicationsPurchased() {
		setOwned("remoteapplications");
	}

	public void setRdpPurchased() {
		setOwned("rdp");
	}

	public void setRemoveAdsPurchased() {
		setOwned("removeads");
	}

	private boolean isOwned(String sku) {
		return store.getBoolean("purchased_" + sku, false);
	}

	private void setOwned(String sku) {
		store.putBoolean("purchased_" + sku, true);
	}
}
