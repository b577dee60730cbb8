/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here): a login's token, and the current one.
 */
package com.facebook;

public class AccessToken {
	private static AccessToken sCurrentAccessToken;

	private final String mToken;
	private final String mUserId;

	/**
	 * Unlike the SDK's constructor, this one needs no application id, permissions or expiry.
	 */
	public AccessToken(String token, String userId) {
		mToken = token;
		mUserId = userId;
	}

	public static AccessToken getCurrentAccessToken() {
		return sCurrentAccessToken;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		sCurrentAccessToken = accessToken;
	}

	public String getToken() {
		return mToken;
	}

	public String getUserId() {
		return mUserId;
	}
}
