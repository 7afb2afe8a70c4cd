/*
 * Stand-in for the Facebook Android SDK (com.facebook.android), which is not here: only
 * the members the app calls. Sign-in grants a session at once; requests are answered
 * from what the stand-in was given.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {
	public static final int FORCE_DIALOG_AUTH = -1;

	/** A session lasts an hour. */
	private static final long SESSION_MILLIS = 3600 * 1000L;
	private static final String USER_ID = "1000";

	/** The posts written to the user's feed, oldest first. */
	private static final List<Bundle> FEED = new ArrayList<Bundle>();

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError error);

		void onError(DialogError error);

		void onCancel();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/** Signs the user in for this app: a new session token with its expiry. */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		accessToken = appId + "|" + UUID.randomUUID();
		accessExpires = System.currentTimeMillis() + SESSION_MILLIS;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", String.valueOf(SESSION_MILLIS / 1000));
		listener.onComplete(values);
	}

	public String request(String graphPath) throws IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	/** "me" answers the session's user; a POST to "me/feed" keeps the post and answers its id. */
	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		if (!isSessionValid()) {
			throw new IOException("no valid session");
		}
		try {
			if (graphPath.equals("me")) {
				return new JSONObject().put("id", USER_ID).toString();
			}
			if (graphPath.equals("me/feed") && httpMethod.equals("POST")) {
				synchronized (FEED) {
					FEED.add(new Bundle(parameters));
					return new JSONObject().put("id", USER_ID + "_" + FEED.size()).toString();
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		throw new IOException("unsupported request: " + httpMethod + " " + graphPath);
	}

	/** The posts written to the feed so far. */
	public static List<Bundle> getFeed() {
		synchronized (FEED) {
			return new ArrayList<Bundle>(FEED);
		}
	}
}
