/*
 * Runs the news service against a loopback HTTP server on port 80 that answers /news.php. A news
 * line is stored under "newmessage", flagged in "unreadmessage", and posted as notification 1.
 * That notification takes its title from the first "|" field and its text from the third. A second
 * run with the same line must neither raise the flag again nor notify again, and with no server
 * nothing may change. runService is the shared driver for every check.
 */
package com.melverix.wifimouse.HD.trial.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news service against the vendor's host, which the tests' hosts file puts on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final PreferenceStore store = PreferenceStore.getInstance(context);
	private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	private void runService() throws Exception {
		// Creates the service and delivers one start command, with flags 0 and start id 1.
		messageService service = Robolectric.buildService(messageService.class).create().startCommand(0, 1).get();
		// Drains main-looper tasks every 20 ms so work posted back to the main thread runs, for at
		// most five seconds or until the service stops itself.
		for (long end = System.currentTimeMillis() + 5000; !shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Each run, including one whose server is unreachable, must end with the service stopping
		// itself.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void newNewsIsStoredMarkedUnreadAndNotifiedOnce() throws Exception {
		// Fields are title, link, content and date, split on "|".
		String news = "New server|http://www.vendor.example/server|Version 2 is out|2026-12-01";
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/news.php", exchange -> {
			byte[] body = (news + "\n").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			runService();
			assertEquals(news, store.getString("newmessage", ""));
			assertTrue(store.getBoolean("unreadmessage", false));
			Notification notification = shadowOf(notifications).getNotification(1);
			assertEquals("New server", shadowOf(notification).getContentTitle().toString());
			assertEquals("Version 2 is out", shadowOf(notification).getContentText().toString());

			// Clearing the flag and the notification before the second run means any repeat alert
			// would show up; the same line is served again.
			store.putBoolean("unreadmessage", false);
			notifications.cancel(1);
			runService();
			assertFalse(store.getBoolean("unreadmessage", false));
			assertNull(shadowOf(notifications).getNotification(1));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void anUnreachableServerChangesNothing() throws Exception {
		// Nothing listens on port 80 here, so the fetch fails and the stored values must keep
		// their defaults.
		runService();
		assertEquals("", store.getString("newmessage", ""));
		assertFalse(store.getBoolean("unreadmessage", false));
		assertNull(shadowOf(notifications).getNotification(1));
	}
}
