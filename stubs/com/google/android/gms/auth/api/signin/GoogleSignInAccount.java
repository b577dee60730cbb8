/*
 * Stand-in for Google sign-in (Google Play services, not rebuilt here): a signed-in account.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	private final String mIdToken;
	private final String mDisplayName;
	private final String mId;

	public GoogleSignInAccount(String idToken, String displayName, String id) {
		mIdToken = idToken;
		mDisplayName = displayName;
		mId = id;
	}

	public String getIdToken() {
		return mIdToken;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public String getId() {
		return mId;
	}
}
