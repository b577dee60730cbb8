/*
 * Walks one session end to end as printed output rather than assertions: launch and the expansion
 * check, two download controls, and Google and Facebook logins. Then come billing set-up with a
 * buy the store leaves unpaid, an Xsolla form, a share and a logout. After each step it prints the
 * Unity messages that step caused.
 */
package com.dm.lhwj.tw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.dm.lhwj.tw.sdk.SDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.List;

/** The start: Android launches the game, and its Unity scripts call SDKManager as the game would. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	/**
	 * Counts the UnitySendMessage log items already printed; show prints from here and advances
	 * it, relying on the log keeping its order.
	 */
	private int shown;

	/** Prints the step and each message that Unity got since the last step. */
	private void show(String step) {
		System.out.println("== " + step);
		List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("UnitySendMessage");
		for (; shown < messages.size(); shown++) {
			System.out.println("   Unity gets " + messages.get(shown).msg);
		}
	}

	@Test
	public void run() throws Exception {
		Host host = new Host().launch();
		SDKManager sdk = SDKManager.getInstance();
		show("start: expansion file check (" + sdk.getObbFilePath_Export() + ")");
		sdk.setDownloadState_Export(false);
		Host.idle();
		show("setDownloadState_Export(false)");
		sdk.setFlagsDownloadOverCellular_Export();
		Host.idle();
		show("setFlagsDownloadOverCellular_Export");

		sdk.Login("google");
		host.answer(Activity.RESULT_OK, new Intent().putExtra("idToken", "google-id-token")
				.putExtra("displayName", "Ann").putExtra("id", "1001"));
		show("Login google");
		sdk.Login("facebook");
		host.answer(Activity.RESULT_OK, new Intent().putExtra("access_token", "facebook-token")
				.putExtra("user_id", "2002").putExtra("name", "Bo"));
		show("Login facebook");

		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		sdk.InitMHelper(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP), "101,30,gem_30|102,60,gem_60");
		// No signing key is given to the store here, so the buy below comes back with the
		// user-cancelled code rather than a purchase.
		Host.await(() -> Host.lastLog("Unity", "google Initial inventory query finished") != null);
		sdk.Pay(30, 101, 1, "order-1", "");
		host.answerStore();
		show("InitMHelper and Pay: the store answers unpaid, " + Host.lastLog("Unity", "Error purchasing: "));

		sdk.XsollaPay("xsolla-token");
		show("XsollaPay: form opened with " + shadowOf(host.activity).getNextStartedActivity().getStringExtra("token"));
		sdk.Share("Title", "Text", "https://example.com/game");
		host.answer(Activity.RESULT_OK, null);
		show("Share");
		sdk.Logout();
		show("Logout");
	}
}
