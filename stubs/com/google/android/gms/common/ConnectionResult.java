/*
 * Stand-in for Google sign-in (Google Play services, not rebuilt here): a failed connection.
 */
package com.google.android.gms.common;

public class ConnectionResult {
	private final String mErrorMessage;

	public ConnectionResult(String errorMessage) {
		mErrorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}
}
