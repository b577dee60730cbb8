/*
 * Stand-in for Google sign-in (Google Play services, not rebuilt here): the callback of a call's result.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
	void onResult(R result);
}
