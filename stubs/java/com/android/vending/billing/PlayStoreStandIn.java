/*
 * Stand-in for the Play Store's in-app billing service (package com.android.vending),
 * which is not here. It owns nothing, so a purchase answers unpaid (RESPONSE_CODE 1);
 * only a test's own call to own() marks a sku owned, after which a purchase answers 7
 * (already owned) and getPurchases lists it. Runs and tests bind it for the billing intent.
 */
package com.android.vending.billing;

import android.content.ComponentName;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStoreStandIn extends IInAppBillingService.Stub {
	public static final ComponentName COMPONENT = new ComponentName("com.android.vending", PlayStoreStandIn.class.getName());

	private final Map<String, String> owned = new LinkedHashMap<String, String>();

	/** For a test's own call only: the user now owns this sku. */
	public void own(String sku) throws JSONException {
		owned.put(sku, new JSONObject().put("productId", sku).put("purchaseTime", System.currentTimeMillis()).toString());
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", owned.containsKey(sku) ? 7 : 1);
		return result;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> signatures = new ArrayList<String>();
		for (int i = 0; i < owned.size(); i++) {
			signatures.add("");
		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(owned.keySet()));
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.values()));
		result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return result;
	}
}
