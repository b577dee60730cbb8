/*
 * Opens the Xsolla payment form for a caller-supplied token on the activity held by SDKBase.
 */
package com.dm.lhwj.tw.sdk;

import android.app.Activity;
import android.util.Log;

import com.xsolla.android.sdk.XsollaSDK;

public class XsollaMineSDK extends SDKBase {
    public XsollaMineSDK(Activity activity) {
        super(activity);
        Log.d("Unity", "XsollaSDK Init");
    }


    public void openShop(String token) {
        Log.d("Unity", "XsollaSDK openShop");
        XsollaSDK.createPaymentForm(_activity,token, false);
    }
}
