/*
 * Turns the screen into a game controller that sends key presses to a computer over the socket
 * held by the application object. onCreate sizes the button images relative to the screen width
 * and registers a hit box for each pressable image in keyButtons under an integer id. It also
 * binds the Play billing service. onResume reloads each key name from preferences. onTouch maps up
 * to two fingers onto those hit boxes, highlights the touched images, and sends key-down and
 * key-up through the KeyboardSender. Until the joystick item or the full version is recorded as
 * bought, touches start a purchase instead, and its result comes back through onActivityResult.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;

import com.android.vending.billing.IInAppBillingService;
import com.melverix.wifimouse.HD.trial.R;
import com.melverix.wifimouse.HD.trial.globalapplication.rmapplication;
import com.melverix.wifimouse.HD.trial.util.KeyButton;
import com.melverix.wifimouse.HD.trial.util.KeyboardSender;
import com.melverix.wifimouse.HD.trial.util.PreferenceStore;
import com.melverix.wifimouse.HD.trial.util.PurchaseManager;

import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity  extends Activity implements OnClickListener, 
OnTouchListener {
	private Button keyConfigButton;
    private ImageView touchView;
    private ImageView circleBg1View;
    private ImageView upButton;
    private ImageView leftButton;
    private ImageView rightButton;
    private ImageView downButton;
    private ImageView circleBg2View;
    private ImageView big1Button;
    private ImageView cus1Button;
    private ImageView cus2Button;
    private ImageView cus3Button;
    private ImageView cus4Button;
    private ImageView big2Button;
	private int screenWidth;
	private int screenHeight;
	private Socket socket;
	private KeyboardSender keyboardSender;
	
	/**
	 * Stays 0 unless the application reports "mac". It is passed to KeyboardSender, and onTouch
	 * uses it to decide whether to swap ALT and WIN.
	 */
	private int platform = 0; //WINDOWS = 0; MAC = 1
	/**
	 * Maps each integer button id to its hit box and key name. initKeys fills it once, onResume
	 * refreshes the names, and findKeyAt searches it on every touch.
	 */
	private SparseArray<KeyButton> keyButtons = null;
	ServiceConnection billingConnection = new BillingConnection(this);
	IInAppBillingService billingService;
	/**
	 * purchased gates all of onTouch. It is set true by onResume, by a getBuyIntent response of 7,
	 * or by a successful purchase result, and nothing here sets it back to false.
	 */
	boolean billingBound = false, purchased = false;
 
	@Override
	public void onPause(){
		super.onPause();
	}
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Unbinding happens only once billingService is non-null, so if the service never
	    // connected, no unbind is attempted.
	    if (billingService != null) {
	        unbindService(billingConnection);
	    }
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
			            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		 
		//Initialize virtual keys layout
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    	screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		setContentView(R.layout.activity_game);
		
		//Connect to computer
		rmapplication application = ((rmapplication) getApplication());
		socket = application.getSocket();
		if(application.getSystemType() != null){
			if(application.getSystemType().equals("windows")){
				platform = 0;
			}else if(application.getSystemType().equals("mac")){
				platform = 1;
			}
		}
		
		//Initialize keyboardSender
		keyboardSender = new KeyboardSender(this, platform);
		// Any failure here, including a null socket, is caught and dropped, which leaves the
		// sender without this stream.
		try {
			OutputStream outputStream = socket.getOutputStream();
			keyboardSender.setOutputStream(outputStream);
		} catch (Exception e) {
		}
		
		
		//Initialize the virtual keys
		initKeys();
		
		// Binding completes asynchronously through billingConnection. onTouch needs billingService
		// before it can ask for a buy intent.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
	    serviceIntent.setPackage("com.android.vending");
	    bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Places every image with absolute layout params and registers a KeyButton for each pressable
	 * one. Key names are stored raw from preferences here, but onResume always follows onCreate
	 * and overwrites them with names passed through toKeyName, so touches see the converted names.
	 */
	private void initKeys() {
		touchView = (ImageView) findViewById(R.id.iv_touch);
		touchView.setOnTouchListener(this);
		keyButtons = new SparseArray<KeyButton>();
		keyButtons.clear();
	       
		upButton = (ImageView) findViewById(R.id.bt_up);
		leftButton = (ImageView)findViewById(R.id.bt_left);
		rightButton = (ImageView)findViewById(R.id.bt_right);
		downButton = (ImageView)findViewById(R.id.bt_down);

		big1Button = (ImageView)findViewById(R.id.bt_big1);
		cus1Button = (ImageView)findViewById(R.id.bt_cus1);
		cus2Button = (ImageView)findViewById(R.id.bt_cus2);
		cus3Button = (ImageView)findViewById(R.id.bt_cus3);
		cus4Button = (ImageView)findViewById(R.id.bt_cus4);
		big2Button = (ImageView)findViewById(R.id.bt_big2);  
		
        keyConfigButton = (Button) findViewById(R.id.bt_keyconfig);
        
        circleBg1View = (ImageView) findViewById(R.id.bt_circle_bg1);
        circleBg2View = (ImageView) findViewById(R.id.bt_circle_bg2);
        
        // Every number is a coordinate on a 1920-pixel-wide design, scaled as screenWidth * n /
        // 1920, multiplying before the integer division. On a 1280-wide screen, the up button's
        // 196 becomes 1280*196/1920 = 130 (130.67 truncated). Heights and y offsets are also
        // scaled by width, which keeps each shape's proportions. The layout params take width,
        // height, x, y in that order.
        keyConfigButton.setLayoutParams(new AbsoluteLayout.LayoutParams(
        		screenWidth * 200 / 1920, screenWidth * 144 / 1920, screenWidth * 870 / 1920, screenWidth * 0 / 1920));
        keyConfigButton.setOnClickListener(this);
        
        upButton.setLayoutParams(new AbsoluteLayout.LayoutParams(
        		screenWidth * 196 / 1920, screenWidth * 276 / 1920, screenWidth * 380 / 1920, screenWidth * 204 / 1920));
        // The hit box gets the same four numbers as the image's layout, reordered with the
        // position first. findKeyAt tests touches against these bounds, so the two calls must
        // change together.
        KeyButton upButtonKey = new KeyButton();
        upButtonKey.setBounds(screenWidth * 380 / 1920, screenWidth * 204 / 1920,
        		screenWidth * 196 / 1920, screenWidth * 276 / 1920);
        upButtonKey.setKey(PreferenceStore.getInstance(this).getString("cus_up", "^"));
        // The id 511 is also compared directly in onTouch to pick which image to highlight and
        // restore, so changing an id here needs the same change in every branch there.
        keyButtons.put(511, upButtonKey);
        
        leftButton.setLayoutParams(new AbsoluteLayout.LayoutParams(
        		screenWidth * 276 / 1920, screenWidth * 196 / 1920, screenWidth * 180 / 1920, screenWidth * 400 / 1920));
        KeyButton leftButtonKey = new KeyButton();
        leftButtonKey.setBounds(screenWidth * 180 / 1920, screenWidth * 400 / 1920,
        		screenWidth * 276 / 1920, screenWidth * 196 / 1920);
        leftButtonKey.setKey(PreferenceStore.getInstance(this).getString("cus_left", "<"));
        keyButtons.put(607, leftButtonKey);
        
        rightButton.setLayoutParams(new AbsoluteLayout.LayoutParams(
        		screenWidth * 276 / 1920,screenWidth * 196 / 1920, screenWidth * 493 / 1920, screenWidth * 400 / 1920));
        KeyButton rightButtonKey = new KeyButton();
        rightButtonKey.setBounds(screenWidth * 493 / 1920, screenWidth * 400 / 1920,
        		screenWidth * 276 / 1920, screenWidth * 196 / 1920);
        rightButtonKey.setKey(PreferenceStore.getInstance(this).getString("cus_right", ">"));
        keyButtons.put(609, rightButtonKey);
        
        downButton.setLayoutParams(new AbsoluteLayout.LayoutParams(
        		screenWidth * 196 / 1920, screenWidth * 276 / 1920, screenWidth * 380 / 1920, screenWidth * 510 / 1920));
        KeyButton downButtonKey = new KeyButton();
        downButtonKey.setBounds(screenWidth * 380 / 1920, screenWidth * 510 / 1920,
        		screenWidth * 196 / 1920, screenWidth * 276 / 1920);
        downButtonKey.setKey(PreferenceStore.getInstance(this).getString("cus_down", "v."));
        keyButtons.put(608, downButtonKey);
        ///////////////////////////////////////////////////////////////////////        
        
        circleBg1View.setLayoutParams(new AbsoluteLayout.LayoutParams(
        		screenWidth * 820 / 1920, screenWidth * 820 / 1920,screenWidth * 68 / 1920, screenHeight * 92 / 1080)); 
        
        // The big and colored buttons default to an empty key. onTouch sends nothing for an empty
        // key but still highlights the image.
        big1Button.setLayoutParams(new AbsoluteLayout.LayoutParams(
        		screenWidth * 220 / 1920, screenWidth * 90 / 1920, screenWidth * 696 / 1920, screenWidth * 912 / 1920));
        KeyButton big1ButtonKey = new KeyButton();
        big1ButtonKey.setBounds(screenWidth * 696 / 1920, screenWidth * 912 / 1920,
        		screenWidth * 220 / 1920, screenWidth * 90 / 1920);
        big1ButtonKey.setKey(PreferenceStore.getInstance(this).getString("game_big1", ""));
        keyButtons.put(701, big1ButtonKey);

        cus1Button.setLayoutParams(new AbsoluteLayout.LayoutParams(
        		screenWidth * 230 / 1920, screenWidth * 230 / 1920, screenWidth * 1350 / 1920, screenWidth * 176 / 1920));
        KeyButton cus1ButtonKey = new KeyButton();
        cus1ButtonKey.setBounds(screenWidth * 1350 / 1920, screenWidth * 176 / 1920,
        		screenWidth * 230 / 1920, screenWidth * 230 / 1920);
        cus1ButtonKey.setKey(PreferenceStore.getInstance(this).getString("game_cus1", ""));
        keyButtons.put(703, cus1ButtonKey);
        
        cus2Button.setLayoutParams(new AbsoluteLayout.LayoutParams(
        		screenWidth * 230 / 1920, screenWidth * 230 / 1920, screenWidth * 1140 / 1920, screenWidth * 384 / 1920));
        KeyButton cus2ButtonKey = new KeyButton();
        cus2ButtonKey.setBounds(screenWidth * 1140 / 1920, screenWidth * 384 / 1920,
        		screenWidth * 230 / 1920, screenWidth * 230 / 1920);
        cus2ButtonKey.setKey(PreferenceStore.getInstance(this).getString("game_cus2", ""));
        keyButtons.put(704, cus2ButtonKey);
        
        cus3Button.setLayoutParams(new AbsoluteLayout.LayoutParams(
        		screenWidth * 230 / 1920, screenWidth * 230 / 1920, screenWidth * 1560 / 1920, screenWidth * 384 / 1920));
        KeyButton cus3ButtonKey = new KeyButton();
        cus3ButtonKey.setBounds(screenWidth * 1560 / 1920, screenWidth * 384 / 1920,
        		screenWidth * 230 / 1920, screenWidth * 230 / 1920);
        cus3ButtonKey.setKey(PreferenceStore.getInstance(this).getString("game_cus3", ""));
        keyButtons.put(705, cus3ButtonKey);
        
        
        cus4Button.setLayoutParams(new AbsoluteLayout.LayoutParams(
        		screenWidth * 230 / 1920, screenWidth * 230 / 1920, screenWidth * 1350 / 1920, screenWidth * 600 / 1920));
        KeyButton cus4ButtonKey = new KeyButton();
        cus4ButtonKey.setBounds(screenWidth * 1350 / 1920, screenWidth * 600 / 1920,
        		screenWidth * 230 / 1920, screenWidth * 230 / 1920);
        cus4ButtonKey.setKey(PreferenceStore.getInstance(this).getString("game_cus4", ""));
        keyButtons.put(706, cus4ButtonKey);
        
        // The circle backgrounds get no KeyButton, so a touch on them outside any button finds no
        // key.
        circleBg2View.setLayoutParams(new AbsoluteLayout.LayoutParams(
        		screenWidth * 820 / 1920, screenWidth * 820 / 1920,screenWidth * 1050 / 1920, screenWidth * 92 / 1920)); 
        big2Button.setLayoutParams(new AbsoluteLayout.LayoutParams(
        		screenWidth * 220 / 1920, screenWidth * 90 / 1920, screenWidth * 1000 / 1920, screenWidth * 912 / 1920)); 
        KeyButton big2ButtonKey = new KeyButton();
        big2ButtonKey.setBounds(screenWidth * 1000 / 1920, screenWidth * 912 / 1920,
        		screenWidth * 220 / 1920, screenWidth * 90 / 1920);
        big2ButtonKey.setKey(PreferenceStore.getInstance(this).getString("game_big2", ""));
        keyButtons.put(702, big2ButtonKey);
	}
	
	/**
	 * Converts preference values to the names sent to the computer: lower-case names such as
	 * "enter" become "RTN", and the arrow defaults "^", "<", ">" and "v." become "UP", "LF", "RT"
	 * and "DW". Any other value, including "", is returned unchanged. A null value would throw on
	 * the first equals call.
	 */
	private String toKeyName(String value){
		if(value.equals("esc"))
			value = "ESC"; 
		if(value.equals("shift"))
			value = "SHIFT"; 
		if(value.equals("ctrl"))
			value = "CTRL"; 
		if(value.equals("alt"))
			value = "ALT"; 
		if(value.equals("enter"))
			value = "RTN"; 
		if(value.equals("space"))
			value = "SPC"; 
		if(value.equals("^"))
			value = "UP"; 
		if(value.equals("<"))
			value = "LF"; 
		if(value.equals(">"))
			value = "RT"; 
		if(value.equals("v."))
			value = "DW"; 
		return value;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Either the joystick item or the full version unlocks touches. This check only raises
		// purchased and never clears it.
		PurchaseManager pm = new PurchaseManager(this);
		if(pm.isJoystickPurchased()||pm.isFullVersion()){
			purchased = true;
		}
		// Reading every key on each resume means that values changed while another activity was in
		// front take effect on return.
		String cus1 = toKeyName(PreferenceStore.getInstance(this).getString("game_cus1", ""));
		String cus2 = toKeyName(PreferenceStore.getInstance(this).getString("game_cus2", ""));
		String cus3 = toKeyName(PreferenceStore.getInstance(this).getString("game_cus3", ""));
		String cus4 = toKeyName(PreferenceStore.getInstance(this).getString("game_cus4", ""));
		String big1 = toKeyName(PreferenceStore.getInstance(this).getString("game_big1", ""));
		String big2 = toKeyName(PreferenceStore.getInstance(this).getString("game_big2", ""));
		
		String cusUp = toKeyName(PreferenceStore.getInstance(this).getString("cus_up", "^"));
		String cusLeft = toKeyName(PreferenceStore.getInstance(this).getString("cus_left", "<"));
		String cusRight = toKeyName(PreferenceStore.getInstance(this).getString("cus_right", ">"));
		String cusDown = toKeyName(PreferenceStore.getInstance(this).getString("cus_down", "v."));

		// None of these lookups returns null, because initKeys stored all ten ids during onCreate,
		// before the first onResume.
		keyButtons.get(511).setKey(cusUp);
        keyButtons.get(607).setKey(cusLeft);
        keyButtons.get(609).setKey(cusRight);
        keyButtons.get(608).setKey(cusDown);
 
        keyButtons.get(703).setKey(cus1);
        keyButtons.get(704).setKey(cus2);
        keyButtons.get(705).setKey(cus3);
        keyButtons.get(706).setKey(cus4);
        keyButtons.get(701).setKey(big1);
        keyButtons.get(702).setKey(big2);
		
	}

	@Override
	public void onClick(View v) {
		// Only the key-config button has this listener. It opens GameKeys with a slide transition.
		if(v.getId() == R.id.bt_keyconfig){
			Log.i("onClick", "bt_keyconfig");
			Intent intent= new Intent(this, GameKeys.class);
		    this.startActivity(intent);
		    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);  
		}

	}
	
	/**
	 * primaryKeyId holds the id under the first finger since ACTION_DOWN, or -1 when that finger
	 * is on no key. secondaryKeyId does the same for the second finger. They carry state between
	 * onTouch calls so that up events release exactly the keys that were pressed.
	 */
	private int primaryKeyId = -1;
	private int secondaryKeyId = -1;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Before a purchase, every touch asks billing for a buy intent instead of playing, and
		// returns false. A response of 0 launches the purchase flow with request code 1001, which
		// onActivityResult checks. A response of 7 is recorded as the joystick being bought. While
		// billingService is still null, the call throws inside the try and the exception is only
		// printed.
		if(!purchased){
    		try {
                Bundle buyIntentBundle = billingService.getBuyIntent(3, getPackageName(),
                		"joystick", "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
                int response = buyIntentBundle.getInt("RESPONSE_CODE");
                if(response == 0){
                	PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                	startIntentSenderForResult(pendingIntent.getIntentSender(),
                            1001, new Intent(), 0, 0, 0);
                }else if(response == 7){
                	PurchaseManager pm1 = new PurchaseManager(this);
                	pm1.setJoystickPurchased();
                	purchased = true;
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }
    		return false;
    	}
    	// A third finger is ignored: the event is consumed and no key changes.
    	if(event.getPointerCount() > 2){
    		return true;
    	}
		// getAction() is compared whole, pointer index included. ACTION_POINTER_2_DOWN and
		// ACTION_POINTER_2_UP therefore match only the finger at index 1, and ACTION_POINTER_1_UP
		// matches only the finger at index 0.
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			int primaryTouchX = (int)event.getX(0);
			int primaryTouchY = (int)event.getY(0);
			primaryKeyId = findKeyAt(primaryTouchX, primaryTouchY);
			// A touch outside every hit box leaves primaryKeyId at -1, so the matching up event
			// sends nothing for it.
			if(primaryKeyId < 0){
				return true;
			}
			if(primaryKeyId == 511){
				upButton.setBackgroundResource(R.mipmap.ic_game_key_up_sel);
			}else if(primaryKeyId == 608){
				downButton.setBackgroundResource(R.mipmap.ic_game_key_down_sel);
			}else if(primaryKeyId == 607){
				leftButton.setBackgroundResource(R.mipmap.ic_game_key_left_sel);
			}else if(primaryKeyId == 609){
				rightButton.setBackgroundResource(R.mipmap.ic_game_key_right_sel);
			}else if(primaryKeyId == 703){
				cus1Button.setBackgroundResource(R.mipmap.ic_game_key_blue_sel);
			}else if(primaryKeyId == 704){
				cus2Button.setBackgroundResource(R.mipmap.ic_game_key_green_sel);
			}else if(primaryKeyId == 705){
				cus3Button.setBackgroundResource(R.mipmap.ic_game_key_red_sel);
			}else if(primaryKeyId == 706){
				cus4Button.setBackgroundResource(R.mipmap.ic_game_key_yellow_sel);
			}else if(primaryKeyId == 701){
				big1Button.setBackgroundResource(R.mipmap.ic_game_key_big_sel);
			}else if(primaryKeyId == 702){
				big2Button.setBackgroundResource(R.mipmap.ic_game_key_big_sel);
			}
			Log.i("Game mode", "key1 = " + primaryKeyId + " value="+keyButtons.get(primaryKeyId).getKey());
			// The short vibration confirms the hit. It happens even when the key is empty and
			// nothing is sent.
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(10);
			String keyCode = keyButtons.get(primaryKeyId).getKey();
			// On a Mac the ALT and WIN keys are swapped
			if(keyCode.equals("ALT") && platform == 1){
				keyCode = "WIN";
			}else if(keyCode.equals("WIN") && platform == 1){
				keyCode = "ALT";
			}
			if(!keyCode.equals("")){
				keyboardSender.sendKeyDown(keyCode);
			}
			
			break;
		}
		case MotionEvent.ACTION_POINTER_2_DOWN:
			int primaryTouchX = (int)event.getX(0);
			int primaryTouchY = (int)event.getY(0);
			// Finger 0's current position is looked up again, because the first finger may have
			// slid since ACTION_DOWN.
			int primaryKeyNow = findKeyAt(primaryTouchX, primaryTouchY);
			
			int secondaryTouchX = (int)event.getX(1);
			int secondaryTouchY = (int)event.getY(1);
			secondaryKeyId = findKeyAt(secondaryTouchX, secondaryTouchY);
			
			if(secondaryKeyId < 0){
				return true;
			}
			Vibrator vibrator2 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator2.vibrate(30);
			
			// Only press the second key while the first finger still rests on the first key
			if(primaryKeyNow == primaryKeyId){
				if(secondaryKeyId == 511){
					upButton.setBackgroundResource(R.mipmap.ic_game_key_up_sel);
				}else if(secondaryKeyId == 608){
					downButton.setBackgroundResource(R.mipmap.ic_game_key_down_sel);
				}else if(secondaryKeyId == 607){
					leftButton.setBackgroundResource(R.mipmap.ic_game_key_left_sel);
				}else if(secondaryKeyId == 609){
					rightButton.setBackgroundResource(R.mipmap.ic_game_key_right_sel);
				}else if(secondaryKeyId == 703){
					cus1Button.setBackgroundResource(R.mipmap.ic_game_key_blue_sel);
				}else if(secondaryKeyId == 704){
					cus2Button.setBackgroundResource(R.mipmap.ic_game_key_green_sel);
				}else if(secondaryKeyId == 705){
					cus3Button.setBackgroundResource(R.mipmap.ic_game_key_red_sel);
				}else if(secondaryKeyId == 706){
					cus4Button.setBackgroundResource(R.mipmap.ic_game_key_yellow_sel);
				}else if(secondaryKeyId == 701){
					big1Button.setBackgroundResource(R.mipmap.ic_game_key_big_sel);
				}else if(secondaryKeyId == 702){
					big2Button.setBackgroundResource(R.mipmap.ic_game_key_big_sel);
				}
				Log.i("Game mode", "get key "+ secondaryKeyId + " ="+keyButtons.get(secondaryKeyId).getKey());
				String keyCode2 = keyButtons.get(secondaryKeyId).getKey();
				if(keyCode2.equals("ALT") && platform == 1){
					keyCode2 = "WIN";
				}else if(keyCode2.equals("WIN") && platform == 1){
					keyCode2 = "ALT";
				}
				if(!keyCode2.equals("")){
					keyboardSender.sendKeyDown(keyCode2);
				}
			}else{
				secondaryKeyId = -1;
			}
			
			
			break;
		case MotionEvent.ACTION_POINTER_2_UP:
			// Releases only the second finger's key. primaryKeyId stays set, so the first key
			// remains held.
			if(secondaryKeyId >= 0){
				String keyCode2 = keyButtons.get(secondaryKeyId).getKey();
				if(keyCode2.equals("ALT") && platform == 1){
					keyCode2 = "WIN";
				}else if(keyCode2.equals("WIN") && platform == 1){
					keyCode2 = "ALT";
				}
				if(!keyCode2.equals("")){
					keyboardSender.sendKeyUp(keyCode2);
				}
				if(secondaryKeyId == 511){
					upButton.setBackgroundResource(R.mipmap.ic_game_key_up);
				}else if(secondaryKeyId == 608){
					downButton.setBackgroundResource(R.mipmap.ic_game_key_down);
				}else if(secondaryKeyId == 607){
					leftButton.setBackgroundResource(R.mipmap.ic_game_key_left);
				}else if(secondaryKeyId == 609){
					rightButton.setBackgroundResource(R.mipmap.ic_game_key_right);
				}else if(secondaryKeyId == 703){
					cus1Button.setBackgroundResource(R.mipmap.ic_game_key_blue_nor);
				}else if(secondaryKeyId == 704){
					cus2Button.setBackgroundResource(R.mipmap.ic_game_key_green_nor);
				}else if(secondaryKeyId == 705){
					cus3Button.setBackgroundResource(R.mipmap.ic_game_key_red_nor);
				}else if(secondaryKeyId == 706){
					cus4Button.setBackgroundResource(R.mipmap.ic_game_key_yellow_nor);
				}else if(secondaryKeyId == 701){
					big1Button.setBackgroundResource(R.mipmap.ic_game_key_big);
				}else if(secondaryKeyId == 702){
					big2Button.setBackgroundResource(R.mipmap.ic_game_key_big);
				}
				secondaryKeyId = -1;
			}
			break;
		case MotionEvent.ACTION_POINTER_1_UP:
		case MotionEvent.ACTION_UP:
			// Both cases release the first finger's key. Only ACTION_UP goes on to release any
			// second key and clear both ids.
			if(primaryKeyId >= 0){
				String keyCode = keyButtons.get(primaryKeyId).getKey();
				if(keyCode.equals("ALT") && platform == 1){
					keyCode = "WIN";
				}else if(keyCode.equals("WIN") && platform == 1){
					keyCode = "ALT";
				}
				if(!keyCode.equals("")){
					keyboardSender.sendKeyUp(keyCode);
				}
				if(primaryKeyId == 511){
					upButton.setBackgroundResource(R.mipmap.ic_game_key_up);
				}else if(primaryKeyId == 608){
					downButton.setBackgroundResource(R.mipmap.ic_game_key_down);
				}else if(primaryKeyId == 607){
					leftButton.setBackgroundResource(R.mipmap.ic_game_key_left);
				}else if(primaryKeyId == 609){
					rightButton.setBackgroundResource(R.mipmap.ic_game_key_right);
				}else if(primaryKeyId == 703){
					cus1Button.setBackgroundResource(R.mipmap.ic_game_key_blue_nor);
				}else if(primaryKeyId == 704){
					cus2Button.setBackgroundResource(R.mipmap.ic_game_key_green_nor);
				}else if(primaryKeyId == 705){
					cus3Button.setBackgroundResource(R.mipmap.ic_game_key_red_nor);
				}else if(primaryKeyId == 706){
					cus4Button.setBackgroundResource(R.mipmap.ic_game_key_yellow_nor);
				}else if(primaryKeyId == 701){
					big1Button.setBackgroundResource(R.mipmap.ic_game_key_big);
				}else if(primaryKeyId == 702){
					big2Button.setBackgroundResource(R.mipmap.ic_game_key_big);
				}
			}
			// The first finger lifted while the second stays: release only the first key
			if(event.getAction() == MotionEvent.ACTION_POINTER_1_UP){
				primaryKeyId = -1;
				break;
			}
			// Example: after ACTION_POINTER_1_UP has cleared primaryKeyId, the remaining finger's
			// ACTION_UP skips the block above and releases the second key here.
			if(secondaryKeyId >= 0){
				String keyCode2 = keyButtons.get(secondaryKeyId).getKey();
				if(keyCode2.equals("ALT") && platform == 1){
					keyCode2 = "WIN";
				}else if(keyCode2.equals("WIN") && platform == 1){
					keyCode2 = "ALT";
				}
				if(!keyCode2.equals("")){
					keyboardSender.sendKeyUp(keyCode2);
				}
				if(secondaryKeyId == 511){
					upButton.setBackgroundResource(R.mipmap.ic_game_key_up);
				}else if(secondaryKeyId == 608){
					downButton.setBackgroundResource(R.mipmap.ic_game_key_down);
				}else if(secondaryKeyId == 607){
					leftButton.setBackgroundResource(R.mipmap.ic_game_key_left);
				}else if(secondaryKeyId == 609){
					rightButton.setBackgroundResource(R.mipmap.ic_game_key_right);
				}else if(secondaryKeyId == 703){
					cus1Button.setBackgroundResource(R.mipmap.ic_game_key_blue_nor);
				}else if(secondaryKeyId == 704){
					cus2Button.setBackgroundResource(R.mipmap.ic_game_key_green_nor);
				}else if(secondaryKeyId == 705){
					cus3Button.setBackgroundResource(R.mipmap.ic_game_key_red_nor);
				}else if(secondaryKeyId == 706){
					cus4Button.setBackgroundResource(R.mipmap.ic_game_key_yellow_nor);
				}else if(secondaryKeyId == 701){
					big1Button.setBackgroundResource(R.mipmap.ic_game_key_big);
				}else if(secondaryKeyId == 702){
					big2Button.setBackgroundResource(R.mipmap.ic_game_key_big);
				}
				secondaryKeyId = -1;
			}
			// Clearing both ids at the end of a gesture means the next ACTION_DOWN starts with
			// nothing held.
			primaryKeyId = -1;
			secondaryKeyId = -1;
			break;
			
		}
		
		return true;
	}

	/**
	 * Find the key button that was touched
	 * @param x
	 * @param y
	 * @return the id of the touched key button, or -1 if none was hit
	 */
	public int findKeyAt(int x, int y) {
		// SparseArray keeps its keys in ascending order, so where hit boxes overlap the lowest id
		// wins, for example 511 before 607. An empty array returns -1 without looping.
		for (int i = 0; i < keyButtons.size(); i++) {
			int key = keyButtons.keyAt(i);
			KeyButton kb = keyButtons.get(key);
			if (kb.contains(x, y)) {
				return key;
			}
		}
		return -1;
	}
	
	/**
	 * Handles the result of the purchase
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	        Intent data) {
	    // 1001 matches the request code passed to startIntentSenderForResult in onTouch. A null
	    // data intent is ignored.
	    if (requestCode == 1001) {           
	        if (data != null) {
		        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		        
		        if (resultCode == Activity.RESULT_OK) {
		            try {
		                JSONObject jo = new JSONObject(purchaseData);
		                // Only the productId "joystick" is recorded as bought. A JSON error is
		                // printed and leaves purchased unchanged.
		                String sku = jo.getString("productId");
		                Log.i("purchase result", "You have bought the " + sku + ". Excellent choice, adventurer!");
		                if(sku.equals("joystick")){
		                	PurchaseManager pm1 = new PurchaseManager(this);
		                	pm1.setJoystickPurchased();
		                	purchased = true;
		                }
		            }
		            catch (JSONException e) {
		                e.printStackTrace();
		            }
		        }else{
		        	Log.i("onactivityresult", "purchase failed");
		        }
	        }
	    }
	    // super runs for every request code, including 1001.
	    super.onActivityResult(requestCode, resultCode, data);
	}
}
