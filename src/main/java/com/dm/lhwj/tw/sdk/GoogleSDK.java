/*
 * Connects the game to Google sign-in and to Google Play billing through IabHelper. Construction
 * only builds the sign-in client. Billing starts when InitMHelper supplies the public key and
 * product string: it loads GoogleProductManager and recreates the helper, and after async setup it
 * queries the inventory. Every owned purchase whose SKU is in the table is then consumed, and each
 * successful consume goes to SDKManager.OnConsumeFinished. BuyItem launches a purchase with the
 * sign as developer payload, and a successful purchase goes to
 * SDKManager.OnGoogleIabPurchaseFinished. Every listener returns early when mHelper is null, so
 * callbacks arriving after IabHelperDestroy are dropped.
 */
package com.dm.lhwj.tw.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dm.lhwj.tw.R;
import com.dm.lhwj.tw.util.IabHelper;
import com.dm.lhwj.tw.util.IabResult;
import com.dm.lhwj.tw.util.Inventory;
import com.dm.lhwj.tw.util.Purchase;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class GoogleSDK extends SDKBase implements GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Stays empty until InitMHelper sets it. While it is empty, InitGooglePay does nothing, so
	 * ConsumeGoogleGoogls is a no-op.
	 */
	private String Base64EncodedPublicKey = "";
	/**
	 * Passed to the purchase flow and the sign-in activity so their activity results can be told
	 * apart.
	 */
	public final int RC_PAY_CODE = 8888;
	public final int RC_SIGN_CODE = 6666;

	
	/**
	 * Null before setup and after destroy. The listeners read null as "disposed".
	 */
	public IabHelper mHelper;
	
	/////////////google pay
	

	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, "google Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				// complain only logs, because alert is empty, so a failed query gives no feedback
				// to the game.
				complain("google Failed to query inventory: " + result);
				return;
			}
			Log.d(TAG, "google Query inventory was successful.");
			List<GoogleProductManager.GoogleProduct> productInfos = GoogleProductManager.getInstance().GetProductInfos();
			// With an empty table nothing is consumed, even if the inventory holds purchases.
			if (productInfos.isEmpty())
			{
				Log.d(TAG, "google Query produtinfos is empty ");
			}
			else
			{
				// 消耗所有未消耗的已购商品
				for (int i = 0; i < productInfos.size(); ++i)
				{
					GoogleProductManager.GoogleProduct  product = productInfos.get(i);
					String skuId = product.getSkuId();

					
					// Only SKUs listed in the table are checked. Owned purchases of other SKUs
					// stay unconsumed.
					Purchase purchase = inventory.getPurchase(skuId);
					
					if (purchase != null && verifyDeveloperPayload(purchase)) {						
						Log.d(TAG, "google We have gas. Consuming it.");
						// Starts one async consume per owned SKU, and each one reports through
						// mConsumeFinishedListener.
						mHelper.consumeAsync(inventory.getPurchase(skuId), mConsumeFinishedListener);					
					}
					
				}
				Log.d(TAG, "google Initial inventory query finished; enabling main UI.");
			}
		}
	};
	
	
	
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
    = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result,
				Purchase purchase, String purchaseData, String signature){
			Log.d(TAG, "OnIabPurchaseFinishedListener");
			// if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // A failed or cancelled purchase only complains, and SDKManager is not notified.
            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            // This listener does not consume the purchase. Consuming happens only through the
            // inventory query that InitGooglePay starts.
            String payload = purchase.getDeveloperPayload();
            // Gives "0" when the purchased SKU is missing from the table.
            String price =GoogleProductManager.getInstance().GetSkuPrice( purchase.getSku());
            
            SDKManager.getInstance().OnGoogleIabPurchaseFinished(purchaseData, signature,payload,price);
            
            Log.d(TAG,  "Purchase successful.");
		}};

	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "OnConsumeFinishedListener");
			if (mHelper == null) return;

			if (result.isSuccess()) {
				Log.d(TAG, "Consumption successful. Provisioning.");

				String payload = purchase.getDeveloperPayload();
				String orderid = purchase.getOrderId();
				// For a SKU missing from the table, productid is "" and price is "0".
				String productid = GoogleProductManager.getInstance().GetProductId(purchase.getSku());
				String price = GoogleProductManager.getInstance().GetSkuPrice( purchase.getSku());
				Log.d(TAG, "OnConsumeFinishedListener successful ");
				SDKManager.getInstance().OnConsumeFinished(payload,orderid,productid,price);
					
			}
			else {
				complain("Error while consuming: " + result);
			}
			Log.d(TAG, "google End consumption flow.");
		}
	};
	

	/////////////////////////////////////////////////////////////
	/////////////google以及相关方法////////////////////////

	private GoogleApiClient mGoogleApiClient;

	public GoogleSDK(Activity activity) {
		super(activity);
		
		Log.d(TAG, "GoogleSDK Init");
		
        InitLogin();
	}


	public void BuyItem(int productId, String sign)
	{
		// An empty sign stops the purchase, and a null sign throws. mHelper must already be set by
		// InitMHelper.
		if (sign.isEmpty()) {
			Log.d(TAG, "BuyItem payload is empty");
		}
		else
		{
			Log.d(TAG, "google BuyItem");
            // An unknown productId maps to "", which is passed to launchPurchaseFlow unchanged.
            mHelper.launchPurchaseFlow(_activity, GoogleProductManager.getInstance().GetSkuId( productId), RC_PAY_CODE,
            		mPurchaseFinishedListener, sign);

		}
	}
	public void ConsumeGoogleGoogls()
	{
		// Runs the full setup again, which rebuilds the helper and re-queries inventory. That
		// query is what consumes pending purchases.
		InitGooglePay(Base64EncodedPublicKey);
	}
	

	public void InitMHelper(String key, String productids)
	{
		// Stored before the call because InitGooglePay reads this field.
		Base64EncodedPublicKey = key;

		GoogleProductManager.getInstance().Init(productids);
		InitGooglePay(Base64EncodedPublicKey);
	}

	private void InitGooglePay(String key)
	{
		// Checks the field rather than the key argument. Both callers pass the field, so the two
		// agree.
		if (TextUtils.isEmpty(Base64EncodedPublicKey)) {
			Log.d(TAG, "PublicKey is null");
		}
		else
		{
			// Disposes the old helper before creating a new one, so only one helper is ever live.
			if (mHelper != null)
			{
				mHelper.dispose();
				mHelper = null;
			}

			Log.d(TAG, "google Creating IAB helper.");
			mHelper = new IabHelper(_activity, Base64EncodedPublicKey);

			// enable debug logging (for a production application, you should set this to false).
			mHelper.enableDebugLogging(true);

			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			Log.d(TAG, "google Starting setup.");
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "google Setup finished.");


					if (!result.isSuccess()) {
						// Oh noes, there was a problem.
						complain("google Problem setting up in-app billing: " + result);
						return;
					}

					// Have we been disposed of in the meantime? If so, quit.
					if (mHelper != null){
						Log.d(TAG, "google Setup successful. Querying inventory.");
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				}

			});
		}
	}

	// 不校验developer payload
	private boolean verifyDeveloperPayload(Purchase p) {
		// Returns true for every purchase, so the payload checks in the listeners always proceed.
		return true;
	}


	/**
	 * 销毁google支付
	 */
	public void IabHelperDestroy()
	{
		Log.d(TAG, "google Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	/**
	 * Logs at error level. alert has an empty body, so no UI is shown.
	 */
	private void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	private void alert(String message) {
	}
	

	///////////////////////////////////////////////////////////
	/////////////google log in//////////////////////////////
		private void InitLogin(){
			// Validation only warns with a toast, and the client below is still built with
			// whatever ID is configured.
			validateServerClientID();

			// Configure sign-in to request the user's ID, email address, and basic
			// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
			        GoogleSignInOptions.DEFAULT_SIGN_IN)
			        .requestIdToken(_activity.getString(R.string.server_client_id))
			        .requestEmail()
			        .build();

			// 此处对GoogleApiClient进行初始化
			mGoogleApiClient = new GoogleApiClient.Builder(_activity)
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
				.build();
		}

		/**
		 * 开始登录
		 */
		public void Login(){
			Log.d("Unity", "GoogleLogin Begin");
			// The sign-in result returns through the activity's onActivityResult under
			// RC_SIGN_CODE.
			Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
			_activity.startActivityForResult(signInIntent, RC_SIGN_CODE);
		}
		
		private void LoginOut()
		{
			Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
		            new ResultCallback<Status>() {
		                @Override
		                public void onResult(Status status) {
		                    Log.d(TAG, "signOut:onResult:" + status);
		                    
		                    // Notifies the Unity object "Main Camera", not the "SDK_Object" used
		                    // by CommonSDKManager.
		                    UnityPlayer.UnitySendMessage("Main Camera", "LoginOutReslutMessage", "");
		                }
		            });
		}

		@Override
		public void onConnectionFailed(ConnectionResult connectionResult) {
			// Only logs, and nothing is retried or reported to the game.
			Log.d(TAG, "google play onConnectionFailed:" + connectionResult.getErrorMessage());
		}


		private void validateServerClientID() {
			String serverClientId = _activity.getString(R.string.server_client_id);
			String suffix = ".apps.googleusercontent.com";
			// Trimming tolerates surrounding whitespace, so "example.apps.googleusercontent.com "
			// passes.
			if (!serverClientId.trim().endsWith(suffix)) {
				String message = "Invalid server client ID in strings.xml, must end with " + suffix;

				Log.w(TAG, message);
				Toast.makeText(_activity, message, Toast.LENGTH_LONG).show();
			}
		}
}
