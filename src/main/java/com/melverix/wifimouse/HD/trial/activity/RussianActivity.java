/*
 * Runs a full-screen touchpad with an on-screen keyboard that send input to the connected
 * computer. The system type string held by the application becomes an int, and a KeyboardSender is
 * built over the application's socket stream. One sender is shared by the TouchPadListener and the
 * KeyboardListener, so the pad and the keyboard write through the same stream. The activity binds
 * to the Play billing service. The full keyboard is unlocked in onResume when a feature pack or
 * the full version is already owned, and also from buyFullKeyboard and onActivityResult after a
 * purchase.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.android.vending.billing.IInAppBillingService;
import com.melverix.wifimouse.HD.trial.R;
import com.melverix.wifimouse.HD.trial.globalapplication.rmapplication;
import com.melverix.wifimouse.HD.trial.util.KeyboardSender;
import com.melverix.wifimouse.HD.trial.util.KeyboardListener;
import com.melverix.wifimouse.HD.trial.util.PurchaseManager;
import com.melverix.wifimouse.HD.trial.util.TouchPadListener;

import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class RussianActivity extends Activity implements KeyboardListener.KeyboardCallback {

	Button hideButton;
	Button russianButton;
	Button frenchButton;
	Button englishButton;
	ImageView keyboardImage;
	private ImageView selectIndicator1;
	private ImageView selectIndicator2;
	
	private View touchpadView;
	
	private TouchPadListener touchListener;
	private KeyboardSender inputWriter;
	private KeyboardListener keyboardHandler;
	
	IInAppBillingService billingService;

	private ImageView[] circles = new ImageView[4];

	/**
	 * 0 is windows, 1 mac and 2 linux; a null or unknown system type leaves the default 0.
	 */
	int systemType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_russian);
		
		rmapplication application = (rmapplication) getApplication();
		
		Log.i("onviewcreated", "system info "+application.getSystemType());

		// The null check comes first because equals is called on the returned string.
		if (application.getSystemType() != null) {
			if (application.getSystemType().equals("windows")) {
				systemType = 0;
			} else if (application.getSystemType().equals("mac")) {
				systemType = 1;
			} else if (application.getSystemType().equals("linux")) {
				systemType = 2;
			}
		}

		// All four images must be set before setupTouchpad, which passes this array to the touch
		// listener.
		circles[0] = (ImageView) findViewById(R.id.iv_circle0);
		circles[1] = (ImageView) findViewById(R.id.iv_circle1);
		circles[2] = (ImageView) findViewById(R.id.iv_circle2);
		circles[3] = (ImageView) findViewById(R.id.iv_circle3);
		
		touchpadView = findViewById(R.id.al_vtouch);
		keyboardImage = (ImageView)findViewById(R.id.iv_touch_keyboard);
		hideButton = (Button)findViewById(R.id.bt_hide);
		russianButton = (Button)findViewById(R.id.bt_russian);
		frenchButton = (Button)findViewById(R.id.bt_french);
		englishButton = (Button)findViewById(R.id.bt_english);
		
		// The French button is hidden, but it still gets its click listener below.
		frenchButton.setVisibility(View.GONE);
		
		hideButton.setBackgroundResource(R.drawable.selector_fullkeyboard_up);
		
		hideButton.setOnClickListener(new HideButtonListener(this));
		russianButton.setOnClickListener(new RussianKeyboardListener(this));
		frenchButton.setOnClickListener(new FrenchKeyboardListener(this));
		englishButton.setOnClickListener(new EnglishKeyboardListener(this));
		
		selectIndicator1 = (ImageView)findViewById(R.id.iv_select1);
		selectIndicator2 = (ImageView)findViewById(R.id.iv_select2);
		
		// Needs systemType, the circle images, the touch and keyboard views and the select
		// indicators assigned above. It creates keyboardHandler, which onResume and the purchase
		// paths call later.
		setupTouchpad();
		
		Intent intent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// onDestroy unbinds this connection only when billingService is non-null.
		bindService(intent, billingConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// onResume always follows onCreate, so keyboardHandler already exists here.
		PurchaseManager purchaseManager = new PurchaseManager(this);
		if(purchaseManager.isFeaturePackPurchased()||purchaseManager.isFullVersion())
		{
			keyboardHandler.unlockKeyboard();
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		if(billingService!=null)
		{
			unbindService(billingConnection);
		}
	}
	
	/**
	 * Initialized when the activity is constructed, so the connection object exists before
	 * onCreate binds with it.
	 */
	ServiceConnection billingConnection = new BillingServiceConnection(this);
	
	public void setupTouchpad()
	{
		rmapplication application = (rmapplication) this.getApplication();
		inputWriter = new KeyboardSender(this,systemType);
		try {
			// If no socket is available, the exception is caught and the sender is left without an
			// output stream.
			OutputStream oStream = application.getSocket().getOutputStream();
			inputWriter.setOutputStream(oStream);
		} catch (Exception ex) {

		}
		
		// The display size in pixels is given to both listeners.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		
		touchListener = new TouchPadListener(systemType);
		touchListener.setCircleImages(circles);
		touchListener.setScreenSize(width, height);
		touchListener.setSender(inputWriter);
		touchpadView.setOnTouchListener(touchListener);
		
		keyboardHandler = new KeyboardListener(this, systemType);
		keyboardHandler.setSelectImages(selectIndicator1, selectIndicator2);
		keyboardHandler.setSender(inputWriter);
		keyboardHandler.setScreenSize(width, height);
		keyboardHandler.setCallback(this);
		keyboardImage.setOnTouchListener(keyboardHandler);
		
		// Only mac (1) swaps in the mac keyboard image; other types keep the layout's image.
		if(systemType == 1)
		{
			keyboardImage.setBackgroundResource(R.mipmap.keyboard_english_mac);
		}
	}

	@Override
	public void buyFullKeyboard() {
		try {
			// Asks billing API version 3 for a buy intent for the in-app SKU "fullkeyboard". The
			// last argument is sent as the developer payload. Exceptions, including one thrown
			// when billingService is still null, are caught and printed.
			Bundle buyIntentBundle = billingService.getBuyIntent(3,getPackageName(), "fullkeyboard", "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
			int responseCode = buyIntentBundle.getInt("RESPONSE_CODE");
		    // Response 0 launches the purchase flow with request code 1001, and the result returns
		    // through onActivityResult.
		    if (responseCode == 0) {
		        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		        startIntentSenderForResult(pendingIntent.getIntentSender(),1001, new Intent(), 0, 0, 0);
		    }
		    // 7: item already owned
		    else if(responseCode == 7)
		    {
		    	PurchaseManager purchaseManager = new PurchaseManager(this);
		    	// An owned item is recorded and the keyboard is unlocked at once, with no purchase
		    	// screen.
		    	purchaseManager.setFeaturePackPurchased();
		    	keyboardHandler.unlockKeyboard();
		    }
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 1001 is handled here. A successful "fullkeyboard" purchase sets the
		// same feature pack flag that MainActivity sets for "mediacontroller", and it unlocks the
		// keyboard. Any other SKU is only logged.
		if(requestCode == 1001)
		{
			if (data != null)
			{
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

				if (resultCode == RESULT_OK) {
					// handle a successful purchase
					try {
						JSONObject jo = new JSONObject(purchaseData);
						String sku = jo.getString("productId");
						Log.i("purchase result", "You have bought the " + sku + ". Excellent choice, adventurer!");
						
						if(sku.equals("fullkeyboard"))
						{
							PurchaseManager purchaseManager = new PurchaseManager(this);
							purchaseManager.setFeaturePackPurchased();
							keyboardHandler.unlockKeyboard();
						}
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else
				{
					Log.i("onactivityresult", "purchase failed");
				}
			}
		}
		// Called for every request code, after this activity's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		// The back key is consumed so that the right-slide finish replaces the default back
		// handling.
		if (keyCode==KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
