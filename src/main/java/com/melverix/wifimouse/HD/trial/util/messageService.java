/*
 * The start command hands the work to a new thread that runs fetchNews and then stops the service.
 * fetchNews downloads through the static fetch helper, which the package's ad-network lookup also
 * uses, and notifies only for a well-formed message that differs from the stored one.
 */
package com.melverix.wifimouse.HD.trial.util;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.melverix.wifimouse.HD.trial.R;
import com.melverix.wifimouse.HD.trial.activity.NewsActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the vendor's news (title|link|content|date) once, stores a new message under
 * "newmessage", marks it unread and posts notification 1, then stops.
 */
public class messageService extends Service {
	static final String NEWS_URL = "http://www.vendor.example/news.php";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() {
			@Override
			public void run() {
				fetchNews();
				// Reached after fetchNews returns, including when it has logged an IOException, so
				// a failed fetch still stops the service.
				stopSelf();
			}
		}.start();
		// Not sticky: if the process is killed, the system does not restart the service for this
		// start.
		return START_NOT_STICKY;
	}

	void fetchNews() {
		try {
			String news = fetch(NEWS_URL).trim();
			// The pipe must be escaped in the regex; split drops trailing empty fields, so a
			// message ending in a bare | has fewer than four parts and is ignored.
			String[] parts = news.split("\\|");
			PreferenceStore store = PreferenceStore.getInstance(this);
			if (parts.length == 4 && !news.equals(store.getString("newmessage", ""))) {
				store.putString("newmessage", news);
				store.putBoolean("unreadmessage", true);
				PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, NewsActivity.class), 0);
				NotificationManagerCompat.from(this).notify(1, new NotificationCompat.Builder(this)
						.setSmallIcon(R.drawable.icon)
						.setContentTitle(parts[0])
						.setContentText(parts[2])
						.setContentIntent(open)
						.setAutoCancel(true)
						.build());
			}
		} catch (IOException e) {
			Log.w("messageService", "no news: " + e);
		}
	}

	/** The body of an http GET. */
	static String fetch(String address) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			// readLine strips line ends and each line gets \n back, so a non-empty body ends with
			// a newline; both callers trim it.
			for (String line; (line = reader.readLine()) != null; ) {
				body.append(line).append('\n');
			}
			return body.toString();
		} finally {
			connection.disconnect();
		}
	}
}
