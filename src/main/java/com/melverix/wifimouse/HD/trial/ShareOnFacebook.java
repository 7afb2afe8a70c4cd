/*
 * Posts a message, link and description to the signed-in user's Facebook feed, then closes itself.
 * onCreate restores any stored access token, fills the three fields from Intent extras or built-in
 * defaults, and calls share. share either posts at once or first runs the login dialog.
 * LoginDialogListener saves the new token through saveCredentials and then posts. postToWall sends
 * the request on a background thread and reports through showToast, which passes the toast back to
 * the UI thread; every outcome after the post or a failed login ends in finish.
 */
package com.melverix.wifimouse.HD.trial;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

public class ShareOnFacebook extends Activity {

	private String messageToPost;

	private Facebook facebook;

	private String fmessage;
	private String link;
	private String description;

	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private static final String[] PERMISSIONS = new String[] { "publish_stream" };
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	private static final String KEY = "facebook-credentials";

	/**
	 * Writes the current token and expiry to the private preferences file named by KEY so
	 * restoreCredentials can reuse them on a later launch; returns whether the commit succeeded.
	 */
	public boolean saveCredentials(Facebook facebook) {
		Editor editor = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, facebook.getAccessToken());
		editor.putLong(EXPIRES, facebook.getAccessExpires());
		return editor.commit();
	}

	/**
	 * Loads the saved token and expiry back into facebook. With nothing stored, the token is null
	 * and the expiry 0, and the returned session check tells share whether it must log in.
	 */
	public boolean restoreCredentials(Facebook facebook) {
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		return facebook.isSessionValid();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		facebook = new Facebook(APP_ID);
		// Restoring before share lets a still-valid saved session skip the login dialog; the
		// boolean result is not used here.
		restoreCredentials(facebook);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		// Each of the three extras falls back to a fixed default when the caller leaves it out, so
		// postToWall never sends a null field.
		fmessage = getIntent().getStringExtra("Message");
		if(fmessage == null)
		{
			fmessage = "WiFi Mouse has published";
		}
		// post once the login completes
		messageToPost = fmessage;
		link = getIntent().getStringExtra("Link");
		if(link == null)
		{
			link = "https://market.android.com/details?id=wsm.wifimousefree";
		}
		description = getIntent().getStringExtra("Description");
		if(description == null)
		{
			description = "Transform your phone into a wireless mouse, keyboard and trackpad using WiFi Mouse. WiFi Mouse supports speech-to-text as well as multi-finger trackpad gestures. WiFi Mouse enables you to control your PC, MAC or HTPC effortlessly through a local network connection.";
		}
		
	
		// Starts the share flow straight away, without waiting for a button press; share ignores
		// the view it is given.
		share(this.findViewById(R.id.FacebookShareButton));
	}
	
	/**
	 * Closes the activity without posting anything.
	 */
	public void doNotShare(View V)
	{
		finish();
	}
	
	/*****
	 * 
	 * share - checks and triggers either authentication or post message flow.
	 *****/
	public void share(View V) {
		if (!facebook.isSessionValid()) {
			loginAndPostToWall();
		} else {
			postToWall();
		}
	}

	/*****
	 * 
	 * loginAndPostToWall - authenticate user and to post wall.
	 *****/
	public void loginAndPostToWall() {
		// Asks for the PERMISSIONS scope through the dialog form of login; the result arrives
		// later in LoginDialogListener, not as a return value.
		facebook.authorize(this, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH,
				new LoginDialogListener());
	}
	
	/**
	 * Success saves the token and goes on to post. An SDK error, a dialog error or a cancel each
	 * show a toast and close the activity.
	 */
	class LoginDialogListener implements DialogListener {
		public void onComplete(Bundle values) {
			saveCredentials(facebook);
			// onCreate always sets messageToPost, so after a successful login this normally goes
			// straight on to the post.
			if (messageToPost != null) {
				postToWall();
			}
		}

		public void onFacebookError(FacebookError error) {
			showToast("Authentication with Facebook failed!");
			finish();
		}

		public void onError(DialogError error) {
			showToast("Authentication with Facebook failed!");
			finish();
		}

		public void onCancel() {
			showToast("Authentication with Facebook cancelled!");
			finish();
		}
	}

	/*****
	 * 
	 * postToWall - posts the share message to the user's wall.
	 *****/
	public void postToWall() {

		

		/*
		 * The message, description and link of the post.
		 */
		final Bundle parameters = new Bundle();
		// The bundle keys are the feed fields the Graph API reads, filled from the values settled
		// in onCreate.
		parameters.putString("message", fmessage);

		parameters.putString("description", description);
		parameters.putString("link", link);


		/*
		 * The graph path me/feed is requested with POST to write the post.
		 * The requests run off the UI thread. The response is logged, and any exception is
		 * reported to the user.
		 */

		new Thread() {
			// The requests block, so they run on this worker thread; user feedback therefore goes
			// through showToast, and finish is called from here.
			public void run() {
		try {
			// Only the result of the feed POST on the next line is kept and checked.
			String response = facebook.request("me");
			response = facebook.request("me/feed", parameters, "POST");
			{

				Log.d("Tests", "got response: " + response);
				// A null body, an empty string or the literal "false" counts as a failed post; any
				// other body is reported as success.
				if (response == null || response.equals("")
						|| response.equals("false")) {
					showToast("Blank response.");
				} else {
					showToast("Share message posted to your facebook wall!");
				}
				finish();
			}
		} catch (Exception e) {
			showToast("Failed to post to wall!");
			e.printStackTrace();
			finish();
		}
			}
		}.start();
	}
	
	/*****
	 * 
	 * Make a toast with desired text - showToast.
	 *****/
	private void showToast(final String message) {
		// showToast is called from the posting thread, and a toast must be built on the UI thread,
		// so the work is queued with runOnUiThread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
}
