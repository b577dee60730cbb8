/*
 * Stand-in for the Play Store's in-app billing service (the store is not rebuilt here). It answers
 * unpaid: in-app billing is supported, nothing is owned, and a buy intent's result says that no
 * purchase was made. Only a test's own call to setSigningKey makes it answer paid: then a buy
 * returns the purchase and its SHA1withRSA signature, and the purchase stays owned until it is
 * consumed.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import org.json.JSONObject;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class InAppBillingService extends Service {
	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;
	private static final int RESULT_ITEM_NOT_OWNED = 8;

	private PrivateKey mSigningKey;
	/** Owned purchases by purchase token: the purchase data and its signature. */
	private final Map<String, String[]> mOwned = new LinkedHashMap<String, String[]>();

	public void setSigningKey(PrivateKey signingKey) {
		mSigningKey = signingKey;
	}

	private final IInAppBillingService.Stub mBinder = new IInAppBillingService.Stub() {
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return RESULT_OK;
		}

		public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
				String developerPayload) throws RemoteException {
			Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
			if (mSigningKey != null) {
				try {
					String token = UUID.randomUUID().toString();
					String data = new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
							.put("packageName", packageName).put("productId", sku)
							.put("developerPayload", developerPayload).put("purchaseToken", token).toString();
					Signature signer = Signature.getInstance("SHA1withRSA");
					signer.initSign(mSigningKey);
					signer.update(data.getBytes("UTF-8"));
					String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
					mOwned.put(token, new String[] {data, signature});
					screen.putExtra("RESPONSE_CODE", RESULT_OK).putExtra("INAPP_PURCHASE_DATA", data)
							.putExtra("INAPP_DATA_SIGNATURE", signature);
				} catch (Exception e) {
					throw new RemoteException(e.toString());
				}
			}
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", RESULT_OK);
			bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, screen,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			return bundle;
		}

		public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			// The type and continuationToken are ignored here, and every owned purchase comes in
			// one page. Play's service also returns INAPP_PURCHASE_ITEM_LIST and a continuation
			// token.
			ArrayList<String> data = new ArrayList<String>();
			ArrayList<String> signatures = new ArrayList<String>();
			for (String[] purchase : mOwned.values()) {
				data.add(purchase[0]);
				signatures.add(purchase[1]);
			}
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", RESULT_OK);
			bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return bundle;
		}

		public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			return mOwned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
