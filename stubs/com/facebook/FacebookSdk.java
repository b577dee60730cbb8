/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here): its set-up, which keeps the
 * application context.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private static Context sApplicationContext;

	public static void sdkInitialize(Context applicationContext) {
		sApplicationContext = applicationContext.getApplicationContext();
	}

	public static Context getApplicationContext() {
		// Gives null before sdkInitialize, where the SDK throws instead.
		return sApplicationContext;
	}
}
