/*
 * Checks PurchaseManager's flags, which persist in preferences. The full version needs full
 * keyboard, joystick, feature pack, remote applications and RDP. Ads stop with remove-ads or the
 * full version. The first-run mark stores its time in seconds.
 */
package com.melverix.wifimouse.HD.trial.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final PurchaseManager purchases = new PurchaseManager(context);

	@Test
	public void fullVersionNeedsEveryFeatureSku() {
		purchases.setFullKeyboardPurchased();
		purchases.setJoystickPurchased();
		purchases.setFeaturePackPurchased();
		purchases.setRemoteApplicationsPurchased();
		purchases.setRemoveAdsPurchased();
		// Five purchases, remove-ads among them, are not enough; RDP completes the set.
		assertFalse(purchases.isFullVersion());
		purchases.setRdpPurchased();
		assertTrue(purchases.isFullVersion());
	}

	@Test
	public void adsStopWithRemoveAdsOrTheFullVersion() {
		assertTrue(purchases.isAdsEnabled());
		purchases.setRemoveAdsPurchased();
		assertFalse(purchases.isAdsEnabled());
	}

	@Test
	public void adsStopInTheFullVersion() {
		purchases.setFullKeyboardPurchased();
		purchases.setJoystickPurchased();
		purchases.setFeaturePackPurchased();
		purchases.setRemoteApplicationsPurchased();
		purchases.setRdpPurchased();
		assertFalse(purchases.isAdsEnabled());
	}

	@Test
	public void firstRunIsMarkedOnceWithItsTime() {
		assertTrue(purchases.needsInit());
		long before = System.currentTimeMillis() / 1000;
		purchases.init();
		// A fresh instance still sees the mark, so it persists rather than living in the object.
		assertFalse(new PurchaseManager(context).needsInit());
		long firsttime = context.getSharedPreferences("com.melverix.wifimouse", 0).getLong("firsttime", 0);
		// firsttime is in seconds and may be up to five seconds later than the time taken before
		// init.
		assertTrue(firsttime >= before && firsttime <= before + 5);
	}
}
