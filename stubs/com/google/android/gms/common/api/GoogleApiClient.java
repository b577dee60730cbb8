/*
 * Stand-in for Google sign-in (Google Play services, not rebuilt here): the client that carries the sign-in options.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	private final GoogleSignInOptions mSignInOptions;

	private GoogleApiClient(GoogleSignInOptions signInOptions) {
		mSignInOptions = signInOptions;
	}

	public GoogleSignInOptions getSignInOptions() {
		return mSignInOptions;
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private GoogleSignInOptions mSignInOptions;

		/**
		 * The context is ignored here, whereas the real builder keeps it to connect to Play
		 * services.
		 */
		public Builder(Context context) {
		}

		public Builder addApi(String api, GoogleSignInOptions options) {
			mSignInOptions = options;
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(mSignInOptions);
		}
	}
}
