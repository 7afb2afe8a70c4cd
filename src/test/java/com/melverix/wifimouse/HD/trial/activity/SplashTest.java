/*
 * Drives the splash activity under Robolectric and checks four things: its timed hand-off to the
 * main screen, which network's interstitial it shows for the stored "whichad" value, that no ad
 * objects exist once remove-ads is bought, and that the network word served from a loopback server
 * on port 80 gets stored. The tests detect an ad shown by the log line it writes, which starts
 * with "shown" under the ad class's tag.
 */
package com.melverix.wifimouse.HD.trial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melverix.wifimouse.HD.trial.util.PreferenceStore;
import com.melverix.wifimouse.HD.trial.util.PurchaseManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The launcher's splash, its ad network choice and interstitial. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	/**
	 * Used to seed the "whichad" key before the activity starts and to read back what the activity
	 * stored.
	 */
	private final PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());

	private static boolean shown(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith("shown"));
	}

	@Test
	public void afterASecondTheMainScreenOpensAndTheSplashCloses() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// After 900 ms of main-looper time nothing has started, and another 100 ms does start the
		// main screen, so the delay lies above 900 ms and at most 1000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theStoredNetworkPicksTheInterstitial() {
		store.putString("whichad", "admob");
		Robolectric.setupActivity(SplashActivity.class);
		// Runs the posted load callbacks, which lead to the interstitial being shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown("InterstitialAd"));
		assertTrue(!shown("BraroTraInterstitial"));

		// Logs pile up within one test, so the earlier check that the BraroTra ad was not shown is
		// what gives the next check its meaning.
		store.putString("whichad", "brarotra");
		Robolectric.setupActivity(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown("BraroTraInterstitial"));
	}

	@Test
	public void noAdLoadsOnceAdsAreRemoved() {
		new PurchaseManager(RuntimeEnvironment.getApplication()).setRemoveAdsPurchased();
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Reads the activity's package-visible ad fields directly; both stay null when ads are
		// off.
		assertNull(splash.admobAd);
		assertNull(splash.brarotraAd);
	}

	@Test
	public void theVendorsAdNetworkIsStored() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/whichad.php", exchange -> {
			// The body ends in a newline, yet the stored value is expected to be plain "admob".
			byte[] body = "admob\n".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			Robolectric.setupActivity(SplashActivity.class);
			Host.waitUntil(() -> store.getString("whichad", "").equals("admob"));
		} finally {
			// Frees port 80 even when the wait fails, so later tests can bind it.
			server.stop(0);
		}
	}
}
