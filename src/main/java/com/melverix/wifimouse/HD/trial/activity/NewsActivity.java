/*
 * Shows the latest stored news message and clears its unread state. The "startmode" extra defaults
 * to "notification" and decides whether going back reopens MainActivity. A native ad view is
 * always added, but an ad is loaded only when the app is not the full version and ads are enabled.
 * The message is kept in preferences as one string of four pipe-separated fields. The layout
 * becomes clickable, with the message's link, only when all four fields are present.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.melverix.wifimouse.HD.trial.R;
import com.melverix.wifimouse.HD.trial.util.DisplayUtil;
import com.melverix.wifimouse.HD.trial.util.PreferenceStore;
import com.melverix.wifimouse.HD.trial.util.PurchaseManager;

public class NewsActivity extends Activity
{
	private TextView titleView;
	private TextView contentView;
	private TextView dateView;
	TextView alsoLikeView;
	private ImageView backButton;
	private LinearLayout messageLayout;
	/**
	 * The initial value is replaced in onCreate, which restores "notification" when the intent has
	 * no extra.
	 */
	private String startMode = "notification";
	private PurchaseManager purchaseManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmessage);
		
		startMode = getIntent().getStringExtra("startmode");
		if(startMode==null)
		{
			startMode = "notification";
		}
		Log.i("NewsActivity", "startmode "+startMode);
		
		purchaseManager = new PurchaseManager(this);
		
		LinearLayout holder = (LinearLayout)findViewById(R.id.ll_native);
		NativeExpressAdView adView = new NativeExpressAdView(this);
		// AdSize takes dp, so the screen width is converted from pixels and the ad is made 30 dp
		// narrower; for example, a 360 dp wide screen gives a 330 by 132 ad.
		int width = (int)DisplayUtil.pxToDp(this, DisplayUtil.getScreenWidth(this));
		adView.setAdSize(new AdSize(width-30, 132));
		adView.setAdListener(new NewsAdListener(this));
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// The view is always added; the condition below only decides whether a request is made.
		holder.addView(adView);
		
		if(!purchaseManager.isFullVersion()&&purchaseManager.isAdsEnabled())
		{
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(new NewsBackListener(this));

		// clear the unread message flag and its notification
		PreferenceStore.getInstance(this).putBoolean("unreadmessage", false);
		// Cancels the notification posted with id 1, together with the flag cleared above.
		NotificationManagerCompat.from(this).cancel(1);

		titleView = (TextView) findViewById(R.id.tv_title);
		contentView = (TextView) findViewById(R.id.tv_content);
		dateView = (TextView) findViewById(R.id.tv_date);
		
		alsoLikeView = (TextView)findViewById(R.id.tv_alsolike);
		
		messageLayout = (LinearLayout)findViewById(R.id.ll_newm);
		
		String msg = PreferenceStore.getInstance(this).getString("newmessage", "");
		// An empty default means no stored message, so the views keep their layout content and the
		// layout is not clickable.
		if(msg.length() > 0)
		{
			String localTitle = "";
			String localLink = "";
			String localContent = "";
			String localDate = "";
			
			// stored as title|link|content|date
			String[] m = msg.split("\\|");
			if(m.length == 4)
			{
				localTitle = m[0];
				localLink = m[1];
				localContent = m[2];
				localDate = m[3];
				
				titleView.setText(localTitle);
				contentView.setText(localContent);
				dateView.setText(localDate);
				
				messageLayout.setOnClickListener(new NewsMessageClickListener(this,localLink));
			}
		}
	}
	
	/**
	 * When opened from a notification, MainActivity is started before this screen finishes; in any
	 * other start mode the screen just finishes.
	 */
	final void goBack()
	{
		if(startMode.equals("notification"))
		{
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		// The back key is consumed so that goBack's routing and animation replace the default back
		// handling.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			goBack();
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
