/*
 * Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt here): the "me" request, answered on the main
 * thread with the token's user id and the current profile's name, or with no object when the device has no network.
 */
package com.facebook;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken mAccessToken;
	private final GraphJSONObjectCallback mCallback;

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		mAccessToken = accessToken;
		mCallback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				NetworkInfo network = ((ConnectivityManager) FacebookSdk.getApplicationContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (network == null || !network.isConnected()) {
					// The response carries no error here, unlike the SDK's, whose getError tells
					// why the object is null.
					mCallback.onCompleted(null, new GraphResponse());
					return;
				}
				JSONObject me = new JSONObject();
				try {
					me.put("id", mAccessToken.getUserId()).put("name", Profile.getCurrentProfile().getName());
				} catch (JSONException e) {
					throw new FacebookException(e.toString());
				}
				mCallback.onCompleted(me, new GraphResponse());
			}
		});
	}
}
