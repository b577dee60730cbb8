/*
 * Configures the Kochava tracker at construction and reports purchases as USD-priced events.
 */
package com.dm.lhwj.tw.sdk;

import android.app.Activity;

import com.kochava.base.Tracker;

public class KochavaSDK extends SDKBase {
	
	private final String APPTOKEN = "YOUR_KOCHAVA_APP_GUID";
	
	public KochavaSDK(Activity activity){
		super(activity);
		
		// Configure the Tracker via its Configuration.
		Tracker.configure(new Tracker.Configuration(_activity)
			.setAppGuid(APPTOKEN)
			.setLogLevel(3)
		);
	}
	 
	public void RecordPurchase(String value)
	{
    	// A non-numeric value throws NumberFormatException.
    	double price = Double.valueOf(value);
		Tracker.sendEvent(
	    new Tracker.Event(6)
            .setPrice(price)
            .setCurrency("USD")
        );
	}
}
