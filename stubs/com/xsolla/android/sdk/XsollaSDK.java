/*
 * Stand-in for Xsolla's SDK (a payment service, not rebuilt here): the payment form is the
 * activity started with the token. It answers unpaid: nothing comes back.
 */
package com.xsolla.android.sdk;

import android.app.Activity;
import android.content.Intent;

public class XsollaSDK {

	public static void createPaymentForm(Activity activity, String token, boolean isTestingMode) {
		// This starts a plain activity by action, while Xsolla's SDK opens its own payment form.
		activity.startActivity(new Intent("com.xsolla.android.PAYMENT_FORM")
				.putExtra("token", token).putExtra("sandbox", isTestingMode));
	}
}
