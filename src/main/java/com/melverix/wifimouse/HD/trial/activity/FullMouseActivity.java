/*
 * Runs a full-screen touchpad and keyboard surface that turns touches into input sent over the
 * application's socket, and sells a full keyboard through Google Play in-app billing. onCreate
 * finds the views, has setupControls build one KeyboardSender shared by TouchPadListener and
 * KeyboardListener, then binds the billing service. onResume depends on those listeners already
 * existing. The keyboard unlocks from stored purchase flags on resume, from an already-owned reply
 * in buyFullKeyboard, or from the result delivered to onActivityResult; the last two also record
 * the purchase.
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
import com.melverix.wifimouse.HD.trial.util.KeyboardListener;
import com.melverix.wifimouse.HD.trial.util.KeyboardSender;
import com.melverix.wifimouse.HD.trial.util.PurchaseManager;
import com.melverix.wifimouse.HD.trial.util.TouchPadListener;

import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FullMouseActivity extends Activity implements KeyboardListener.KeyboardCallback
{
    private View touchArea;

    IInAppBillingService billingService;

	ImageView keyboardImage;
	Button hideButton;

    private TouchPadListener touchListener;
    private KeyboardListener keyboardTouchListener;
	private KeyboardSender mouseSender;

	/**
	 * Index 0 to 3 matches the iv_circle0 to iv_circle3 ids; all four are passed to
	 * TouchPadListener.
	 */
	private ImageView[] circleImages=new ImageView[4];


    private ImageView selectImage1;
    private ImageView selectImage2;

    /**
     * Built with the field, so the same connection object is given to bindService and later to
     * unbindService.
     */
    ServiceConnection billingConnection=new BillingServiceConnection(this);

    /** Called when the activity is first created. */

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullmouse);

        circleImages[0]=(ImageView)findViewById(R.id.iv_circle0);
        circleImages[1]=(ImageView)findViewById(R.id.iv_circle1);
        circleImages[2]=(ImageView)findViewById(R.id.iv_circle2);
        circleImages[3]=(ImageView)findViewById(R.id.iv_circle3);

        touchArea=findViewById(R.id.al_vtouch);

        keyboardImage=(ImageView)findViewById(R.id.iv_touch_keyboard);

        hideButton=(Button)findViewById(R.id.bt_hide);
        hideButton.setBackgroundResource(R.drawable.selector_fullkeyboard_up);
        hideButton.setOnClickListener(new HideButtonListener(this));

        selectImage1=(ImageView)findViewById(R.id.iv_select1);
        selectImage2=(ImageView)findViewById(R.id.iv_select2);
        // setupControls uses the views found above, so it must run after these lookups.
        setupControls();

        //setup billing service
        Intent service=new Intent("com.android.vending.billing.InAppBillingService.BIND");
        service.setPackage("com.android.vending");
        // The explicit package limits the bind to the Play Store app. The bind completes
        // asynchronously, so nothing here sets billingService.
        bindService(service, billingConnection, Context.BIND_AUTO_CREATE);
    }



    //if already purchased show the keyboard when the
    //activity resumes
    @Override
    public void onResume(){
    	super.onResume();
    	PurchaseManager pm=new PurchaseManager(this);
		// setupControls created keyboardTouchListener in onCreate, which the lifecycle runs before
		// the first onResume. Either stored flag unlocks the keyboard.
		if(pm.isKeyboardPurchased()||pm.isFullVersion())
			keyboardTouchListener.unlockKeyboard();
    }



    @Override
    public void onDestroy(){
    	super.onDestroy();
        // Unbinds only when billingService is non-null.
        if(billingService!=null)
            unbindService(billingConnection);
    }

    public void setupControls()
    {
    	rmapplication application=(rmapplication)getApplication();
         // The code passed to both listeners is 0 for "windows", a null type or any unrecognized
         // name, 1 for "mac" and 2 for "linux". For example, "mac" gives 1, which also switches
         // the keyboard image to the Mac layout below.
         int clientSystem=0;
    	Log.i("onviewcreated", "system info "+application.getSystemType());
    	if(application.getSystemType() != null){
       	 	if(!application.getSystemType().equals("windows"))
       	 	{
       	 		if(application.getSystemType().equals("mac")){
       	 			clientSystem=1;
       	 		}
       	 		else if(application.getSystemType().equals("linux"))
       	 		{
       	 			clientSystem=2;
       	 		}
       	 			
       	 	}
        }

        mouseSender=new KeyboardSender(this, clientSystem);

		// If the socket or its stream is unavailable, the exception is swallowed and the sender
		// gets no output stream, while the rest of setup still runs.
		try {
			OutputStream stream=application.getSocket().getOutputStream();
			mouseSender.setOutputStream(stream);
		} catch (Exception e) {//unable to get the socket stream
		}

        int surfaceWidth=getWindowManager().getDefaultDisplay().getWidth();
        int surfaceHeight=getWindowManager().getDefaultDisplay().getHeight();


        // Both listeners write through the same mouseSender, so touchpad and keyboard input share
        // one stream.
        touchListener=new TouchPadListener(clientSystem);
        touchListener.setCircleImages(circleImages);
        touchListener.setScreenSize(surfaceWidth, surfaceHeight);
        touchListener.setSender(mouseSender);
        touchArea.setOnTouchListener(touchListener);

        keyboardTouchListener=new KeyboardListener(this, clientSystem);
        keyboardTouchListener.setSelectImages(selectImage1, selectImage2);
        keyboardTouchListener.setSender(mouseSender);
        keyboardTouchListener.setScreenSize(surfaceWidth, surfaceHeight);
        keyboardTouchListener.setCallback(this);
        keyboardImage.setOnTouchListener(keyboardTouchListener);
        if(clientSystem==1)
          keyboardImage.setBackgroundResource(R.mipmap.keyboard_english_mac);

    }



    @Override
	public void buyFullKeyboard() {
		//send billing request to the service to purchase full keyboard
				try {
					// Billing API version 3 request for the in-app product "fullkeyboard"; the
					// last argument is the developer payload. If billingService is still null, the
					// exception lands in the catch below.
					Bundle buyIntentBundle = billingService.getBuyIntent(3,
							getPackageName(), "fullkeyboard", "inapp",
							"bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");

					// 0 means the buy intent is ready. 7 means the item is already owned, so the
					// purchase is recorded and the keyboard unlocked without the Play dialog. Any
					// other code does nothing.
					int rc = buyIntentBundle.getInt("RESPONSE_CODE");
					if (rc == 0) {

						PendingIntent pendingIntent = buyIntentBundle
								.getParcelable("BUY_INTENT");
						// Request code 1001 is the value onActivityResult checks to recognize this
						// purchase.
						startIntentSenderForResult(pendingIntent.getIntentSender(),
								1001, new Intent(), 0, 0, 0);
					}

					//the product has been bought, let the keyboard available
					else if (rc == 7) {
						PurchaseManager pm = new PurchaseManager(this);
						pm.setFullKeyboardPurchased();
						keyboardTouchListener.unlockKeyboard();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
	}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		// Only this purchase's result with data is handled here; every result still reaches super
		// below.
		if(requestCode==1001 && data != null){
			 
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			
			if(resultCode==RESULT_OK){
				try {
					// Only productId is read from the purchase JSON, and any id other than
					// "fullkeyboard" changes nothing.
					JSONObject jo = new JSONObject(purchaseData);
					String productId = jo.getString("productId");
					Log.i("purchase result", "You have bought the " + productId + ". Excellent choice, adventurer!");
					if(productId.equals("fullkeyboard")){
                        PurchaseManager pm=new PurchaseManager(this);
                        pm.setFullKeyboardPurchased();
                        keyboardTouchListener.unlockKeyboard();
                    }
				} catch (JSONException e) {
					e.printStackTrace();  
				}
			}
			else
				Log.i("onactivityresult", "purchase failed");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


    @Override
  	public boolean onKeyDown(int keyCode,KeyEvent event){
    	// Back finishes with the push-right animation and consumes the key; any other key goes to
    	// the default handling.
    	boolean isKeyDownHandled=false;

          if(keyCode==KeyEvent.KEYCODE_BACK){
          	finish();
        	this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        	isKeyDownHandled=true;
          }

          if(!isKeyDownHandled)
          	isKeyDownHandled=super.onKeyDown(keyCode, event);

          return isKeyDownHandled;
  	   }
 

	
}
