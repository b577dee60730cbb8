/*
 * Logs in, out and shares through SDKManager, returning each account or share screen's result with
 * Host.answer and reading the JSON or text Unity received. Google and Facebook logins report user
 * name, id, token and channel labels. Cancelled, failed or unknown logins send nothing, and
 * Facebook reuses a current access token without any screen.
 */
package com.dm.lhwj.tw;

import static com.dm.lhwj.tw.Host.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.dm.lhwj.tw.sdk.SDKManager;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	private final Host host = new Host().launch();
	private final SDKManager sdk = SDKManager.getInstance();

	{
		// Field initialisers run first, so the game is already launched; logging out then clears
		// any current Facebook token, so each test's first Facebook login opens the login screen.
		LoginManager.getInstance().logOut();
	}

	private Intent facebookAccount() {
		// The extras a Facebook login screen returns here: token, user id and name.
		return new Intent().putExtra("access_token", "fb-token").putExtra("user_id", "f1").putExtra("name", "Bo");
	}

	@Test
	public void googleLogin() throws Exception {
		sdk.Login("google");
		ShadowActivity.IntentForResult screen = host.answer(Activity.RESULT_OK,
				new Intent().putExtra("idToken", "g-token").putExtra("displayName", "Ann").putExtra("id", "g1"));
		assertEquals(6666, screen.requestCode);
		JSONObject login = new JSONObject(unity("OnLoginSuccess"));
		assertEquals("Ann", login.getString("username"));
		assertEquals("g1", login.getString("uid"));
		assertEquals("g-token", login.getString("token"));
		for (String key : new String[] {"channelid", "channeluid", "channellabel"}) {
			// All three channel fields carry the same Google Play label.
			assertEquals("pf_android_googleplay_entw3", login.getString(key));
		}
		// Concatenating the two checks that both fields are empty.
		assertEquals("", login.getString("productcode") + login.getString("customparams"));
	}

	@Test
	public void facebookLoginThenAtOnceWithTheCurrentToken() throws Exception {
		sdk.Login("facebook");
		assertEquals(64206, host.answer(Activity.RESULT_OK, facebookAccount()).requestCode);
		JSONObject login = new JSONObject(unity("OnLoginSuccess"));
		assertEquals("Bo", login.getString("username"));
		assertEquals("fb-token", login.getString("token"));
		assertEquals("pf_android_facebook", login.getString("channellabel"));
		ShadowLog.clear();
		sdk.Login("facebook");
		// With a current token no screen starts, yet Unity gets the same user again.
		assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
		assertEquals("f1", new JSONObject(unity("OnLoginSuccess")).getString("uid"));
	}

	@Test
	public void facebookLoginSucceedsWhenTheProfileRequestFails() throws Exception {
		// With no active network the profile request fails; the login still reports the user id
		// from the token, with an empty name.
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		sdk.Login("facebook");
		host.answer(Activity.RESULT_OK, facebookAccount());
		JSONObject login = new JSONObject(unity("OnLoginSuccess"));
		assertEquals("f1", login.getString("uid"));
		assertEquals("", login.getString("username"));
	}

	@Test
	public void failedOrCancelledOrUnknownLoginsSendNothing() {
		sdk.Login("google");
		host.answer(Activity.RESULT_CANCELED, null);
		// Logging out again before Facebook makes sure the login opens a screen rather than
		// reusing a token.
		LoginManager.getInstance().logOut();
		sdk.Login("facebook");
		host.answer(Activity.RESULT_CANCELED, null);
		// An unknown type opens no screen at all.
		sdk.Login("twitter");
		assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
		assertNull(unity("OnLoginSuccess"));
		assertNull(AccessToken.getCurrentAccessToken());
	}

	@Test
	public void logoutForEachType() {
		sdk.Login("facebook");
		host.answer(Activity.RESULT_OK, facebookAccount());
		sdk.Logout();
		assertNull(AccessToken.getCurrentAccessToken());
		assertEquals("", unity("OnLogout"));
		for (String type : new String[] {"google", "twitter"}) {
			ShadowLog.clear();
			sdk.Login(type);
			// Logout sends OnLogout with empty text whatever the login type, even when no login
			// finished.
			sdk.Logout();
			assertEquals("", unity("OnLogout"));
		}
	}

	@Test
	public void xsollaPayOpensTheFormWithTheToken() {
		sdk.XsollaPay("xs-token");
		assertEquals("xs-token", shadowOf(host.activity).getNextStartedActivity().getStringExtra("token"));
	}

	@Test
	public void shareSucceedsOrIsCancelled() {
		sdk.Share("Title", "Text", "https://example.com/game");
		ShadowActivity.IntentForResult screen = host.answer(Activity.RESULT_CANCELED, null);
		assertEquals(64207, screen.requestCode);
		// The url reaches the share screen as a parsed Uri extra.
		assertEquals(Uri.parse("https://example.com/game"), screen.intent.getParcelableExtra("url"));
		assertNull(unity("OnShareSuccess"));
		sdk.Share("Title", "Text", "https://example.com/game");
		host.answer(Activity.RESULT_OK, null);
		assertEquals("Share success", unity("OnShareSuccess"));
	}
}
