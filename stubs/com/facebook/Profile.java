/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here): the logged-in user's profile, and the
 * current one.
 */
package com.facebook;

public class Profile {
	private static Profile sCurrentProfile;

	private final String mName;

	/**
	 * The SDK's constructor also takes the id, first, middle and last names and a link.
	 */
	public Profile(String name) {
		mName = name;
	}

	public static Profile getCurrentProfile() {
		return sCurrentProfile;
	}

	public static void setCurrentProfile(Profile profile) {
		sCurrentProfile = profile;
	}

	public String getName() {
		return mName;
	}
}
