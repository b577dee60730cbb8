/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here): a share's result.
 */
package com.facebook.share;

public interface Sharer {
	/**
	 * Empty here; the SDK's result gives the post id.
	 */
	class Result {
	}
}
