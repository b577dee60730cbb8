/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here): the login screen, the activity started
 * for request 64206. A result with the extras "access_token" and "user_id" (and "name") becomes
 * the current token and profile.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
	public static final int REQUEST_CODE = 64206;
	private static final LoginManager sInstance = new LoginManager();

	public static LoginManager getInstance() {
		return sInstance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
			public void onActivityResult(int resultCode, Intent data) {
				if (resultCode != Activity.RESULT_OK) {
					callback.onCancel();
				} else if (data == null || data.getStringExtra("access_token") == null || data.getStringExtra("user_id") == null) {
					callback.onError(new FacebookException("The login result has no token"));
				} else {
					AccessToken accessToken = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"));
					AccessToken.setCurrentAccessToken(accessToken);
					// The profile is set at once here, with a null name if the result has no
					// "name" extra; the SDK fetches the profile after the login.
					Profile.setCurrentProfile(new Profile(data.getStringExtra("name")));
					callback.onSuccess(new LoginResult(accessToken));
				}
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		activity.startActivityForResult(new Intent("com.facebook.LOGIN")
				.putStringArrayListExtra("permissions", new ArrayList<String>(permissions)), REQUEST_CODE);
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}
}
