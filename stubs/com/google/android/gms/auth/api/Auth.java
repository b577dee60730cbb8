/*
 * Stand-in for Google sign-in (Google Play services, not rebuilt here): the sign-in API. Its screen is the
 * activity that the sign-in intent starts; the account comes back in the result intent's extras
 * "idToken", "displayName" and "id".
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class Auth {
	/**
	 * A plain string here; in Play services it is an Api object given to addApi.
	 */
	public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
	public static final SignInApi GoogleSignInApi = new SignInApi();

	public static final class SignInApi {
		public Intent getSignInIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
					.putExtra("serverClientId", client.getSignInOptions().getServerClientId());
		}

		public GoogleSignInResult getSignInResultFromIntent(Intent data) {
			String id = data == null ? null : data.getStringExtra("id");
			return new GoogleSignInResult(id == null ? null
					: new GoogleSignInAccount(data.getStringExtra("idToken"), data.getStringExtra("displayName"), id));
		}

		/** Nothing of a sign-in is kept here, so signing out always succeeds. */
		public SignOutResult signOut(GoogleApiClient client) {
			return new SignOutResult();
		}
	}

	public static final class SignOutResult {
		public void setResultCallback(ResultCallback<Status> callback) {
			callback.onResult(new Status(true));
		}
	}
}
