/*
 * Wraps Facebook login, link sharing and purchase logging. The constructor initializes the SDK and
 * creates one CallbackManager, then registers both the login callback and the share callback on
 * it. Results reach those callbacks only when activity results are passed to callbackManager. A
 * successful login fires an async Graph "me" request for the user's name, and then hands token,
 * name and user ID to SDKManager before signalling success. Login skips the dialog when a cached
 * token and profile already exist.
 */
package com.dm.lhwj.tw.sdk;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;

import org.json.JSONObject;

public class FacebookSDK extends SDKBase {
	
	public CallbackManager callbackManager;

	public final int RC_SIGN_CODE = 64206;
	private ShareDialog shareDialog;

	
	
	//////////////////////////////////////////////////////////
	//////////////////facebook相关使用//////////////////////

	public FacebookSDK(Activity activity) {
		super(activity);
	

		Log.d("Unity", "FacebookSDK Init");

		// Must run before the CallbackManager, LoginManager and ShareDialog below are used.
		FacebookSdk.sdkInitialize(_activity.getApplicationContext());

		callbackManager = CallbackManager.Factory.create();

		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						Log.d("Unity", "Facebook login success!!!");

						final AccessToken accessToken = loginResult.getAccessToken();

						// The name arrives asynchronously, so login success is reported only from
						// the completion callback, never directly from onSuccess.
						GraphRequest request = GraphRequest.newMeRequest(
								accessToken, new GraphRequest.GraphJSONObjectCallback() {
									@Override
									public void onCompleted(JSONObject object, GraphResponse response) {
										String token = accessToken.getToken();
										// A failed request gives a null object. The name then
										// falls back to "", and login is still reported as
										// successful.
										String name = object == null ? "" : object.optString("name");
										String uid = accessToken.getUserId();
										// User info is stored before OnLoginSuccess so the success
										// handling can already read it.
										SDKManager.getInstance().SetUserInfo(token, name, uid);
										SDKManager.getInstance().OnLoginSuccess();
									}
								});
						request.executeAsync();
						
					}

					@Override
					public void onCancel() {
						// Cancel and error only log. SDKManager gets no failure call, so the game
						// side is not told.
						Log.d("Unity", "Facebook Login onCancel");
					}

					@Override
					public void onError(FacebookException error) {
						Log.d("Unity", "Facebook Login onError:" + error.getMessage());
					}
				});

		shareDialog = new ShareDialog(_activity);
		shareDialog.registerCallback(
				callbackManager,
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {
						Log.d("Unity", "share success");
						// Only success is forwarded. Cancel and error are just logged.
						SDKManager.getInstance().OnShareSuccess();
					}

					@Override
					public void onCancel() {
						Log.d("Unity", "share onCancel");
					}

					@Override
					public void onError(FacebookException error) {
						Log.d("Unity", "share error");

					}
				});
	}

	public void Login() {
		
		// Both the token and the profile must exist. This path passes name as "", unlike the Graph
		// path, which fills it in.
		if (AccessToken.getCurrentAccessToken() != null
				&& Profile.getCurrentProfile() != null) {
			String token = AccessToken.getCurrentAccessToken().getToken();
			String name = "";
			String uid = AccessToken.getCurrentAccessToken().getUserId();

			SDKManager.getInstance().SetUserInfo(token, name, uid);
			SDKManager.getInstance().OnLoginSuccess();
		}
		else {
			// Opens the login flow, and its outcome arrives in the callback registered in the
			// constructor.
			LoginManager.getInstance().logInWithReadPermissions(_activity,
					Arrays.asList("public_profile", "user_friends", "email"));
		}
		
		
		
		Log.d("Unity", "FBLogin end");
	}
	
	public void Share(String title, String content, String icon)
	{
		// When the dialog cannot show link content, the call does nothing and no callback fires.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
					.setContentTitle(title).setContentDescription(content)
					.setContentUrl(Uri.parse(icon)).build();
			shareDialog.show(linkContent);
		}
	}
	
	public void Logout () {
		LoginManager.getInstance().logOut();
	}
	
	public void RecordPurchase(String value) {
		// A non-numeric value throws NumberFormatException. For example, "4.99" logs a purchase of
		// 4.99, and the currency is always USD.
		double price = Double.valueOf(value);
		
		AppEventsLogger logger = AppEventsLogger.newLogger(_activity);
		logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("USD"));
	}
}
