/*
 * Base for the SDK wrappers, holding the constructor's activity and a shared log tag.
 */
package com.dm.lhwj.tw.sdk;

import android.app.Activity;

public class SDKBase {

	protected Activity _activity;
	
	protected static final String TAG = "Unity";
	
	protected SDKBase(Activity activity) { _activity = activity; }
	
}
