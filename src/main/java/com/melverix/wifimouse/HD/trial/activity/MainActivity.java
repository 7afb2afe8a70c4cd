/*
 * Acts as the launch screen: it stores itself in a static field, sets up purchase state when
 * PurchaseManager reports that this is needed, places a SplashFragment in the container and starts
 * messageService. When destroyed, it closes the application's shared socket and then releases
 * ResourceManager. Purchase results arriving with request code 1001 or 1002 are read as JSON, and
 * the productId decides which purchase flag is set.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.melverix.wifimouse.HD.trial.R;
import com.melverix.wifimouse.HD.trial.fragment.SplashFragment;
import com.melverix.wifimouse.HD.trial.globalapplication.rmapplication;
import com.melverix.wifimouse.HD.trial.util.PurchaseManager;
import com.melverix.wifimouse.HD.trial.util.ResourceManager;
import com.melverix.wifimouse.HD.trial.util.messageService;

import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
	/**
	 * Set in onCreate, so it refers to the most recently created instance.
	 */
	public static MainActivity instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);	
		
		instance = this;
		
		PurchaseManager purchaseManager = new PurchaseManager(this);
		if(purchaseManager.needsInit())
		{
			purchaseManager.init();
		}
		
		FragmentManager tm = getSupportFragmentManager();
		tm.beginTransaction().add(R.id.fl_container, new SplashFragment()).commit();
		
		startService(new Intent(this, messageService.class));
	}
	
	@Override
	protected void onDestroy()
	{
		// The socket is held by the application object and is closed here, before resources are
		// released and before super.onDestroy.
		rmapplication m = (rmapplication)getApplication();
		if(m!=null)
		{
			Socket socket = m.getSocket();
			if(socket!=null)
			{
				try
				{
					socket.close();
				}
				catch(Exception ex)
				{
					
				}
			}
		}
		ResourceManager.getInstance().release();
		
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i("onActivityResult", "purchased result");
		// Both request codes are handled the same way, and nothing happens when data is null.
		// Example: productId "mediacontroller" sets the feature pack flag and "remoteapplications"
		// sets the remote applications flag. Any other SKU is ignored, and JSON without productId
		// raises a JSONException, which is caught and printed.
		if(requestCode == 1001||requestCode==1002)
		{
			if (data != null)
			{
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

				if (resultCode == RESULT_OK) {
					// handle a successful purchase
					try {
						JSONObject jo = new JSONObject(purchaseData);
						String sku = jo.getString("productId");
						PurchaseManager purchaseManager = new PurchaseManager(this);
						if(sku.equals("mediacontroller"))
						{
							purchaseManager.setFeaturePackPurchased();
						}
						else if(sku.equals("remoteapplications"))
						{
							purchaseManager.setRemoteApplicationsPurchased();
						}
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Runs for every request code, whether or not it was handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
