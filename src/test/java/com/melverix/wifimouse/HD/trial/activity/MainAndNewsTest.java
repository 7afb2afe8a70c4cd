/*
 * Covers MainActivity connecting to a computer, its failure message and purchase results, and
 * NewsActivity. In the connect test, the test acts as the computer itself. It listens on
 * SplashFragment.PORT on loopback, answers the connection with its OS name as one line, and waits
 * with Host.waitUntil, which runs the main looper while the app's other threads post their
 * results. The news tests seed the stored message and unread flag, then check what the screen
 * shows and clears.
 */
package com.melverix.wifimouse.HD.trial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melverix.wifimouse.HD.trial.R;
import com.melverix.wifimouse.HD.trial.fragment.SplashFragment;
import com.melverix.wifimouse.HD.trial.globalapplication.rmapplication;
import com.melverix.wifimouse.HD.trial.util.PreferenceStore;
import com.melverix.wifimouse.HD.trial.util.PurchaseManager;
import com.melverix.wifimouse.HD.trial.util.messageService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen, connecting to the computer, and the news screen. */
@RunWith(RobolectricTestRunner.class)
public class MainAndNewsTest {
	/**
	 * The application object holds the socket and system type that all screens share.
	 */
	private final rmapplication application = (rmapplication) RuntimeEnvironment.getApplication();
	private final PreferenceStore store = PreferenceStore.getInstance(application);

	/**
	 * Fills in the address field and clicks connect, the same steps a user takes.
	 */
	private static void connectTo(Activity main, String address) {
		((EditText) main.findViewById(R.id.et_ip)).setText(address);
		main.findViewById(R.id.bt_connect).performClick();
	}

	@Test
	public void connectLearnsTheOsOpensTheTouchpadAndClosingTheMainScreenDisconnects() throws Exception {
		// The server must be listening before the connect click. Try-with-resources closes it even
		// when an assertion fails.
		try (ServerSocket server = new ServerSocket(SplashFragment.PORT, 1, InetAddress.getLoopbackAddress())) {
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
			final MainActivity main = controller.get();
			// Setting up the main screen leaves the purchase manager not needing init and starts
			// messageService.
			assertFalse(new PurchaseManager(main).needsInit());
			assertEquals(messageService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
			connectTo(main, "127.0.0.1");
			Socket computer = server.accept();
			// The computer's first line names its OS. The app stores that name as the system type
			// and then starts FullMouseActivity.
			computer.getOutputStream().write("mac\n".getBytes("UTF-8"));
			final Intent[] next = new Intent[1];
			// The one-element array lets the lambda hand the started intent back to the test.
			Host.waitUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);

			assertEquals(FullMouseActivity.class.getName(), next[0].getComponent().getClassName());
			assertEquals("mac", application.getSystemType());
			assertEquals("127.0.0.1", store.getString("ip", ""));
			// Starting the touchpad from the recorded intent and tapping it shows that the
			// connected socket carries commands.
			View pad = Robolectric.buildActivity(FullMouseActivity.class, next[0]).setup().get().findViewById(R.id.al_vtouch);
			pad.dispatchTouchEvent(Host.touch(android.view.MotionEvent.ACTION_DOWN, 0, 5, 5));
			pad.dispatchTouchEvent(Host.touch(android.view.MotionEvent.ACTION_UP, 50, 5, 5));
			// The timeout bounds the read, so a missing command fails the test instead of hanging
			// it.
			computer.setSoTimeout(5000);
			assertEquals("mousedown left", new BufferedReader(new InputStreamReader(computer.getInputStream(), "UTF-8")).readLine());

			// Destroying the main screen closes the application's socket.
			controller.pause().stop().destroy();
			assertTrue(application.getSocket().isClosed());
			computer.close();
		}
	}

	/**
	 * Nothing is listening on the port, so connecting to the stored address fails and the status
	 * names that address. An empty address still produces a message, with nothing between "to "
	 * and ":". In both cases no screen is started and no socket is set.
	 */
	@Test
	public void aFailedConnectShowsTheFailureAndStays() throws Exception {
		store.putString("ip", "127.0.0.1");
		final MainActivity main = Robolectric.setupActivity(MainActivity.class);
		final TextView status = main.findViewById(R.id.tv_status);
		// On creation, the stored "ip" fills the address field.
		assertEquals("127.0.0.1", ((EditText) main.findViewById(R.id.et_ip)).getText().toString());
		main.findViewById(R.id.bt_connect).performClick();
		Host.waitUntil(() -> status.getText().toString().startsWith("Could not connect to 127.0.0.1"));
		connectTo(main, "");
		Host.waitUntil(() -> status.getText().toString().startsWith("Could not connect to :"));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(application.getSocket());
	}

	/**
	 * Request code 1002 with RESULT_OK and purchase data naming "mediacontroller" records the
	 * feature pack.
	 */
	@Test
	public void aPurchaseResultIsRecorded() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"mediacontroller\"}"));
		assertTrue(new PurchaseManager(main).isFeaturePackPurchased());
	}

	/**
	 * The stored message is split on '|' into title, link, content and date. Opening the screen
	 * clears the unread flag and cancels notification 1. Tapping the message opens its link. Back,
	 * after a default start, starts MainActivity and finishes.
	 */
	@Test
	public void newsShowsTheMessageClearsUnreadOpensTheLinkAndGoesBackToTheMainScreen() throws Exception {
		store.putString("newmessage", "New server|http://www.vendor.example/server|Version 2 is out|2026-12-01");
		store.putBoolean("unreadmessage", true);
		// Posts notification 1 so the test can confirm the news screen cancels it.
		NotificationManagerCompat.from(application).notify(1, new NotificationCompat.Builder(application).setSmallIcon(R.drawable.icon).build());
		NewsActivity news = Robolectric.setupActivity(NewsActivity.class);
		// Waiting until tv_alsolike is visible lets the posted work finish before the other checks
		// run.
		Host.waitUntil(() -> news.findViewById(R.id.tv_alsolike).getVisibility() == View.VISIBLE);
		assertEquals("New server", ((TextView) news.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("Version 2 is out", ((TextView) news.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("2026-12-01", ((TextView) news.findViewById(R.id.tv_date)).getText().toString());
		assertFalse(store.getBoolean("unreadmessage", true));
		assertNull(shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));

		news.findViewById(R.id.ll_newm).performClick();
		assertEquals("http://www.vendor.example/server", shadowOf(news).getNextStartedActivity().getDataString());
		news.findViewById(R.id.iv_back).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
		assertTrue(news.isFinishing());
	}

	/**
	 * Started with "startmode" set to "settings", back only finishes and starts nothing. With ads
	 * removed, tv_alsolike stays GONE.
	 */
	@Test
	public void newsFromSettingsJustClosesAndShowsNoAdWithAdsOff() throws Exception {
		new PurchaseManager(application).setRemoveAdsPurchased();
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, new Intent().putExtra("startmode", "settings")).setup().get();
		// An always-true condition idles the main looper once, so work already posted runs.
		Host.waitUntil(() -> true);
		assertEquals(View.GONE, news.findViewById(R.id.tv_alsolike).getVisibility());
		news.findViewById(R.id.iv_back).performClick();
		assertNull(shadowOf(news).getNextStartedActivity());
		assertTrue(news.isFinishing());
	}
}
