/*
 * Stand-in for Google sign-in (Google Play services, not rebuilt here): a sign-in's result; without an account it failed.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
	private final GoogleSignInAccount mAccount;

	public GoogleSignInResult(GoogleSignInAccount account) {
		mAccount = account;
	}

	public Status getStatus() {
		return new Status(mAccount != null);
	}

	public boolean isSuccess() {
		return mAccount != null;
	}

	public GoogleSignInAccount getSignInAccount() {
		return mAccount;
	}
}
