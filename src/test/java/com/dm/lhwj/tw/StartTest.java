/*
 * Robolectric tests that start the app through Host and check what reaches Unity. They cover the
 * download-state callback, an activity result passed on as a request code and a result code, and
 * SDKManager's quit, login-failure and login messages.
 */
package com.dm.lhwj.tw;

import static com.dm.lhwj.tw.Host.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.dm.lhwj.tw.sdk.SDKManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchRunsInitAndHandsResultsToSdkManager() {
		Host host = new Host().launch();
		assertNotNull(unity("OnDownloadStateChangedCallback"));
		host.activity.startActivityForResult(new Intent("any.SCREEN"), 1234);
		host.answer(Activity.RESULT_OK, null);
		// The logged line is the request code, then the result code: 1234 and RESULT_OK, which is
		// -1.
		assertEquals("1234,-1", Host.lastLog("Unity", "onActivityResult:"));
	}

	@Test
	public void baseClassCalls() throws Exception {
		Host host = new Host().launch();
		SDKManager sdk = SDKManager.getInstance();
		sdk.QuitGame();
		assertEquals("", unity("OnNo3rdExiterProvide"));
		sdk.OnQuitGame();
		assertEquals("", unity("OnQuitGame"));
		sdk.OnLoginFailed();
		assertEquals("", unity("OnLoginFailed"));
		sdk.Login("google");
		host.answer(Activity.RESULT_OK, new Intent().putExtra("id", "g1").putExtra("idToken", "t").putExtra("displayName", "Ann"));
		ShadowLog.clear();
		sdk.LoginRapidly();
		// The uid is "g1", the "id" extra of the sign-in answer above, so LoginRapidly reports
		// that account.
		assertEquals("g1", new JSONObject(unity("OnLoginSuccess")).getString("uid"));
	}
}
