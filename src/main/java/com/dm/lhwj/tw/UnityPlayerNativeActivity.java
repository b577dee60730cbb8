/*
 * Makes a Unity player the activity's whole view and passes start, stop, destroy and every
 * activity result on to the SDKManager singleton, which is initialised only after the player has
 * been set as content.
 */
package com.dm.lhwj.tw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dm.lhwj.tw.sdk.SDKManager;
import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity player and hands the activity's life cycle and results to SDKManager.
 */
public class UnityPlayerNativeActivity extends Activity {

	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		SDKManager.getInstance().Init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDKManager.getInstance().onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKManager.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		// SDKManager hears of destruction before super.onDestroy runs, the reverse of start and
		// stop, so its cleanup happens while the activity is still alive.
		SDKManager.getInstance().OnDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
