/*
 * Settings screen that lets the user buy ad removal, restore earlier in-app purchases, and open
 * the other settings, help and sharing screens. onCreate binds to the Play billing service and
 * sends every row's clicks to onClick, which either starts another activity with a left-slide
 * animation or calls purchaseRemoveAds or restorePurchases. Both billing paths use the bound
 * billingService and record owned items through PurchaseManager. A completed purchase comes back
 * through onActivityResult under request code 1001. onResume refreshes the ad-removal row and
 * message icon from stored state, and onDestroy unbinds the service.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.melverix.wifimouse.HD.trial.R;
import com.melverix.wifimouse.HD.trial.ShareOnFacebook;
import com.melverix.wifimouse.HD.trial.util.PreferenceStore;
import com.melverix.wifimouse.HD.trial.util.PurchaseManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1. purchase and restore
 * 2. other settings: FAQs and setup.
 * */

public class SettingsActivity extends Activity implements OnClickListener{
	private ImageView backButton;
	private RelativeLayout buyProButton,generalButton,facebookButton,restoreButton,
	                       faqButton,setupButton,handwritingButton,messageButton,removeAdsButton;
	private TextView versionText;
	private ImageView messageIcon;
	/**
	 * Read by both purchase paths, and onDestroy unbinds only when it is non-null. While it is
	 * null, each path throws inside its try block and only prints the stack trace;
	 * restorePurchases still shows its toast afterwards.
	 */
	IInAppBillingService billingService;
	/**
	 * One connection instance is created with the activity, so the object given to bindService in
	 * onCreate is the same one handed to unbindService in onDestroy.
	 */
	ServiceConnection serviceConnection = new SettingsServiceConnection(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);

		// The explicit package limits the bind to the Play Store app's billing service, and
		// BIND_AUTO_CREATE starts that service if needed. Binding is asynchronous, so the service
		// handle is not available when bindService returns.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		
		backButton=(ImageView) findViewById(R.id.iv_setting_back);
		
		buyProButton=(RelativeLayout) findViewById(R.id.rl_buy_pro);
		generalButton=(RelativeLayout) findViewById(R.id.rl_general);
		facebookButton=(RelativeLayout) findViewById(R.id.rl_facebook);
		restoreButton=(RelativeLayout) findViewById(R.id.rl_restore);
		faqButton=(RelativeLayout) findViewById(R.id.rl_faq);
		setupButton=(RelativeLayout) findViewById(R.id.rl_setup);
		handwritingButton=(RelativeLayout) findViewById(R.id.rl_handwriting);
		removeAdsButton=(RelativeLayout)findViewById(R.id.rl_removeads);
		messageButton=(RelativeLayout) findViewById(R.id.rl_message);
		versionText=(TextView) findViewById(R.id.tv_version);
		messageIcon=(ImageView) findViewById(R.id.iv_message);
		
		backButton.setOnClickListener(this);
		buyProButton.setOnClickListener(this);
		generalButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		restoreButton.setOnClickListener(this);
		faqButton.setOnClickListener(this);
		setupButton.setOnClickListener(this);
		handwritingButton.setOnClickListener(this);
		removeAdsButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		
		// Builds the version label; for example, versionName "2.1" gives the app name followed by
		// " V2.1". A failed lookup is only printed, and this code then never sets the label.
		try {
			PackageManager pManager=getPackageManager();
			PackageInfo pInfo=pManager.getPackageInfo(getPackageName(), 0);
			String versionName=pInfo.versionName;
			versionText.setText(getString(R.string.app_name)+" V"+versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This runs on every return to the screen, so the row is hidden once ads are disabled.
		// Nothing here sets it visible again for this activity instance.
		if(!(new PurchaseManager(this)).isAdsEnabled()){
			removeAdsButton.setVisibility(View.GONE);
		}
		// The unreadmessage flag picks the new or the normal message icon; an unset flag counts as
		// false.
		if(PreferenceStore.getInstance(this).getBoolean("unreadmessage", false)){
			messageIcon.setBackgroundResource(R.mipmap.ic_message_new);
		}else{
			messageIcon.setBackgroundResource(R.mipmap.ic_message_nor);
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(billingService!=null){
			unbindService(serviceConnection);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each case matches an id that a listener was registered on in onCreate. Any other id
		// falls to default and does nothing.
		switch (v.getId()) {
		case R.id.iv_setting_back:
			finish();
			// The back arrow and the hardware back key both close with the right-slide pair, while
			// forward navigation uses the left-slide pair.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;

		case R.id.rl_buy_pro:
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			// Opens the store listing of the non-trial package through an ACTION_VIEW intent with
			// a market URI.
			Uri marketUri = Uri.parse("market://details?id=com.melverix.wifimouse.HD");
			marketIntent.setData(marketUri);
			startActivity(marketIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		
		case R.id.rl_message:
			Intent messageintent=new Intent(this,NewsActivity.class);
			// The startmode extra tells NewsActivity that it was opened from settings.
			messageintent.putExtra("startmode", "settings");
			startActivity(messageintent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;	
		
		case R.id.rl_general:
			Intent intent = new Intent(this, GeneralActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
			
		case R.id.rl_restore:
			restorePurchases();
			break;
		case R.id.rl_removeads:
			purchaseRemoveAds();
			break;
		case R.id.rl_setup:
			Intent setupintent = new Intent(this, SetupActivity.class);
			startActivity(setupintent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.rl_faq:
			Intent faqintent = new Intent(this, FAQActivity.class);
			startActivity(faqintent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.rl_handwriting:
			Intent handwritingintent = new Intent(this, HandwritingActivity.class);
			startActivity(handwritingintent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.rl_facebook:
			Intent fbintent = new Intent(this, ShareOnFacebook.class);
			startActivity(fbintent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Asks billing API version 3 for a buy intent for the removeads in-app item. Response 0
	 * launches the purchase UI with request code 1001, and the result arrives in onActivityResult.
	 * Response 7 means the item is already owned, so it is recorded locally at once. Other codes
	 * are only logged.
	 */
	private void purchaseRemoveAds(){
		try {
			Bundle buyIntentBundle = billingService.getBuyIntent(3, getPackageName(),
					"removeads", "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			Log.i("removeads", "start to buy"+response);
			if(response==0){
				PendingIntent pendingIntent=buyIntentBundle.getParcelable("BUY_INTENT");
				startIntentSenderForResult(pendingIntent.getIntentSender(), 
						1001, new Intent(), 0, 0, 0);
			}else if(response==7){//already purchased
				new PurchaseManager(this).setRemoveAdsPurchased();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Queries owned in-app items with billing API version 3, passing a null continuation token so
	 * the first page of results is returned. Each known SKU is mapped onto its PurchaseManager
	 * setter. Unknown SKUs are skipped, and no flag is ever cleared here.
	 */
	private void restorePurchases() {
		try {
			Bundle ownedItems = billingService.getPurchases(3, getPackageName(),
					"inapp", null);
			Log.i("restorefeatures", "start.....");
			int response = ownedItems.getInt("RESPONSE_CODE");
			Log.i("restorefeatures", "result :" + response);
			if (response == 0) {
				ArrayList<String> ownedSkus = ownedItems
						.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				ArrayList<String> purchaseDataList = ownedItems
						.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatureList = ownedItems
						.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				String continuationToken = ownedItems
						.getString("INAPP_CONTINUATION_TOKEN");

				PurchaseManager pm = new PurchaseManager(this);
				// The returned lists are parallel: index i in the SKU, data and signature lists
				// describes the same purchase. The loop bound is the data list's size.
				for (int i = 0; i < purchaseDataList.size(); ++i) {
					String purchaseData = purchaseDataList.get(i);
					String signature = signatureList.get(i);
					String sku = ownedSkus.get(i);
					Log.i("purchased", sku);
					if(sku.equals("mediacontroller")){
						pm.setFeaturePackPurchased();
					}else if(sku.equals("fullkeyboard")){
						pm.setFullKeyboardPurchased();
					}else if(sku.equals("joystick")){
						pm.setJoystickPurchased();
					}else if(sku.equals("remoteapplications")){
						pm.setRemoteApplicationsPurchased();
					}else if(sku.equals("rdp")){
						pm.setRdpPurchased();
					}else if(sku.equals("removeads")){
						pm.setRemoveAdsPurchased();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This sits outside the try block, so the restore toast appears on every path, including a
		// non-zero response or a caught exception.
		Toast.makeText(this, getString(R.string.setting_restore_ok),
				Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// 1001 matches the request code passed to startIntentSenderForResult, and a null data
		// intent is skipped. The purchase JSON names the bought SKU in productId, and only
		// removeads is recorded here.
		if(requestCode==1001 && data!=null){
			String purchaseData=data.getStringExtra("INAPP_PURCHASE_DATA");
			if(resultCode==RESULT_OK){
				try{
					JSONObject jo=new JSONObject(purchaseData);
					String sku=jo.getString("productId");
					Log.i("purchase result", "You have bought the "+sku+ ". Excellent choice, adventurer!");
					if(sku.equals("removeads")){
						new PurchaseManager(this).setRemoveAdsPurchased();
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}else{
				Log.i("onactivityresult", "purchase failed");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, so the screen closes with the right-slide
		// pair. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
