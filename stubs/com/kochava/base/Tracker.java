/*
 * Stand-in for Kochava's tracker (an ad-tracking service, not rebuilt here): its set-up and events
 * are written to the log.
 */
package com.kochava.base;

import android.content.Context;
import android.util.Log;

public final class Tracker {
	private static final String TAG = "KochavaTracker";

	public static void configure(Configuration configuration) {
		Log.i(TAG, "configured for app " + configuration.mAppGuid);
	}

	public static void sendEvent(Event event) {
		Log.i(TAG, "event type " + event.mType + " price " + event.mPrice + " " + event.mCurrency);
	}

	public static class Configuration {
		private String mAppGuid;

		public Configuration(Context context) {
		}

		public Configuration setAppGuid(String appGuid) {
			mAppGuid = appGuid;
			return this;
		}

		/**
		 * The level is ignored here, whereas Kochava's tracker uses it to set how much it logs.
		 */
		public Configuration setLogLevel(int logLevel) {
			return this;
		}
	}

	public static class Event {
		private final int mType;
		private double mPrice;
		private String mCurrency;

		public Event(int type) {
			mType = type;
		}

		public Event setPrice(double price) {
			mPrice = price;
			return this;
		}

		public Event setCurrency(String currency) {
			mCurrency = currency;
			return this;
		}
	}
}
