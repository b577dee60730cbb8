/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here): app events, written to the log.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
		// Only writes to the log, where the SDK sends the event to Facebook.
		Log.i("AppEventsLogger", "fb_mobile_purchase price " + purchaseAmount + " " + currency.getCurrencyCode());
	}
}
