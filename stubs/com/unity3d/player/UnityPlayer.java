/*
 * Stand-in for the Unity engine's player (the engine is not rebuilt here): a plain view that the
 * game's activity shows, and UnitySendMessage writes each message that the game's scripts would
 * get to Android's log under the tag "UnitySendMessage".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public static Activity currentActivity;

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
	}

	/**
	 * This only logs, while Unity would deliver the text to the named object's method.
	 */
	public static void UnitySendMessage(String object, String method, String text) {
		Log.i("UnitySendMessage", object + "." + method + "(" + text + ")");
	}
}
