package com.android.vending.billing;

import android.os.Bundle;

/** The Play Store's in-app billing service, as the app calls it. */
interface IInAppBillingService {
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);
}
