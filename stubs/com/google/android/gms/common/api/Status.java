/*
 * Stand-in for Google sign-in (Google Play services, not rebuilt here): whether a call succeeded.
 */
package com.google.android.gms.common.api;

public class Status {
	private final boolean mSuccess;

	/**
	 * Play services builds a Status from a status code, not from a success flag.
	 */
	public Status(boolean success) {
		mSuccess = success;
	}

	public boolean isSuccess() {
		return mSuccess;
	}

	@Override
	public String toString() {
		return "Status{success=" + mSuccess + "}";
	}
}
