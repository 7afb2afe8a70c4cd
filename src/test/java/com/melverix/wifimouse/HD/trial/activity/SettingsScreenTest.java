/*
 * Checks SettingsActivity's rows, its restore and remove-ads purchases and its message icon, plus
 * the Facebook share screen and an offer page. Billing is bound in the field initializer, and
 * PurchaseManager reads back the purchases the screens record. The offer test runs a JDK
 * HttpServer on loopback port 80 to catch the page's click report. It waits for the report with
 * Host.waitUntil, because the report arrives from another thread.
 */
package com.melverix.wifimouse.HD.trial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreStandIn;
import com.facebook.android.Facebook;
import com.melverix.wifimouse.HD.trial.R;
import com.melverix.wifimouse.HD.trial.ShareOnFacebook;
import com.melverix.wifimouse.HD.trial.util.PreferenceStore;
import com.melverix.wifimouse.HD.trial.util.PurchaseManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings with restore and remove-ads, the Facebook share, the Redragon offer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	/**
	 * Bound before any settings screen starts, so restore and remove-ads queries reach it.
	 */
	private final PlayStoreStandIn billing = Host.bindBilling();
	/**
	 * Reads purchases from the same application the screens record into.
	 */
	private final PurchaseManager purchases = new PurchaseManager(RuntimeEnvironment.getApplication());

	/**
	 * Clicks a row and reports what it started: the short class name for an explicit intent, or
	 * the data URI for an intent with no component, such as a store link.
	 */
	private static String opened(SettingsActivity settings, int row) {
		settings.findViewById(row).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		return intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getShortClassName();
	}

	/**
	 * The message row starts NewsActivity with startmode "settings". The other rows start their
	 * own screens or the pro version's store page, and back finishes the screen.
	 */
	@Test
	public void eachRowOpensItsScreen() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		assertEquals("Mouse HD Trial V1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
		settings.findViewById(R.id.rl_message).performClick();
		Intent news = shadowOf(settings).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("settings", news.getStringExtra("startmode"));
		assertEquals(".activity.GeneralActivity", opened(settings, R.id.rl_general));
		assertEquals(".activity.SetupActivity", opened(settings, R.id.rl_setup));
		assertEquals(".activity.FAQActivity", opened(settings, R.id.rl_faq));
		assertEquals(".activity.HandwritingActivity", opened(settings, R.id.rl_handwriting));
		assertEquals(".ShareOnFacebook", opened(settings, R.id.rl_facebook));
		assertEquals("market://details?id=com.melverix.wifimouse.HD", opened(settings, R.id.rl_buy_pro));
		settings.findViewById(R.id.iv_setting_back).performClick();
		assertTrue(settings.isFinishing());
	}

	/**
	 * Restore asks billing for owned products, records the joystick, turns ads off and shows the
	 * success toast. A settings screen created afterwards hides the remove-ads row.
	 */
	@Test
	public void restoreRecordsOwnedSkusAndHidesRemoveAds() throws Exception {
		billing.own("joystick");
		billing.own("removeads");
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		settings.findViewById(R.id.rl_restore).performClick();
		assertTrue(purchases.isJoystickPurchased());
		assertFalse(purchases.isAdsEnabled());
		assertEquals(settings.getString(R.string.setting_restore_ok), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, Robolectric.setupActivity(SettingsActivity.class).findViewById(R.id.rl_removeads).getVisibility());
	}

	/**
	 * A remove-ads click records the purchase only when billing reports it owned, so the first
	 * click leaves ads enabled.
	 */
	@Test
	public void removeAdsIsRecordedOnlyWhenOwned() throws Exception {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		settings.findViewById(R.id.rl_removeads).performClick();
		assertTrue(purchases.isAdsEnabled());
		billing.own("removeads");
		settings.findViewById(R.id.rl_removeads).performClick();
		assertFalse(purchases.isAdsEnabled());
	}

	/**
	 * The icon is chosen from "unreadmessage" when the screen is created: normal while unset, new
	 * once true. That is why a fresh activity is set up for each check.
	 */
	@Test
	public void theMessageIconFollowsUnreadNews() {
		int icon = shadowOf(Robolectric.setupActivity(SettingsActivity.class).findViewById(R.id.iv_message).getBackground()).getCreatedFromResId();
		assertEquals(R.mipmap.ic_message_nor, icon);
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putBoolean("unreadmessage", true);
		icon = shadowOf(Robolectric.setupActivity(SettingsActivity.class).findViewById(R.id.iv_message).getBackground()).getCreatedFromResId();
		assertEquals(R.mipmap.ic_message_new, icon);
	}

	/**
	 * Given Message and Link extras, the share screen posts them with a non-empty description,
	 * shows the success toast, saves an access_token under "facebook-credentials" and finishes.
	 * The check reads the last post in Facebook.getFeed().
	 */
	@Test
	public void aShareSignsInPostsAndSavesTheCredentials() throws Exception {
		Intent intent = new Intent().putExtra("Message", "Try it").putExtra("Link", "http://www.vendor.example/app");
		ShareOnFacebook share = Robolectric.buildActivity(ShareOnFacebook.class, intent).setup().get();
		// The post completes asynchronously, so the test waits for both the finish and the toast.
		Host.waitUntil(() -> share.isFinishing() && ShadowToast.getTextOfLatestToast() != null);
		List<Bundle> feed = Facebook.getFeed();
		Bundle post = feed.get(feed.size() - 1);
		assertEquals("Try it", post.getString("message"));
		assertEquals("http://www.vendor.example/app", post.getString("link"));
		assertTrue(post.getString("description").length() > 0);
		assertEquals("Share message posted to your facebook wall!", ShadowToast.getTextOfLatestToast());
		assertTrue(share.getSharedPreferences("facebook-credentials", 0).getString("access_token", "").length() > 0);
		assertTrue(share.isFinishing());
	}

	@Test
	public void theOfferButtonOpensThePageAndReportsTheClick() throws Exception {
		// A CopyOnWriteArrayList lets the server's handler thread add entries while the test
		// thread reads them.
		List<String> clicks = new CopyOnWriteArrayList<String>();
		// Listens on loopback port 80, where the page sends its click report. A backlog of 0 uses
		// the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/updateclicks.php", exchange -> {
			clicks.add(exchange.getRequestURI().getQuery());
			// A length of -1 sends headers with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			RedragonActivity offer = Robolectric.setupActivity(RedragonActivity.class);
			offer.findViewById(R.id.bt_purchase).performClick();
			assertEquals(offer.getString(R.string.redragon_offer_url), shadowOf(offer).getNextStartedActivity().getDataString());
			// The purchase button opens the offer URL. The click report then arrives with a seller
			// query.
			Host.waitUntil(() -> clicks.contains("seller=redragon"));
			offer.findViewById(R.id.iv_back).performClick();
			assertTrue(offer.isFinishing());
		} finally {
			// stop(0) frees the port at once, even when an assertion failed.
			server.stop(0);
		}
	}
}
