/*
 * Stand-in for Google sign-in (Google Play services, not rebuilt here): what a sign-in asks for.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

	private final String mServerClientId;

	private GoogleSignInOptions(String serverClientId) {
		mServerClientId = serverClientId;
	}

	public String getServerClientId() {
		return mServerClientId;
	}

	public static final class Builder {
		private String mServerClientId;

		public Builder(GoogleSignInOptions options) {
			mServerClientId = options.mServerClientId;
		}

		public Builder requestIdToken(String serverClientId) {
			mServerClientId = serverClientId;
			return this;
		}

		/** The stand-in's accounts carry no e-mail address. */
		public Builder requestEmail() {
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions(mServerClientId);
		}
	}
}
