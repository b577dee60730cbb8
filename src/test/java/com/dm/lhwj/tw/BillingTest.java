/*
 * Drives Google billing through SDKManager against the store service that Host binds, and reads
 * the outcome from what Unity and the logs received. A test sets the store's signing key and
 * passes the matching or a different public key to InitMHelper. It then buys with Pay, returns the
 * buy screen with answerStore and consumes with ConsumeGoogleGoogls. Prices and skus come from the
 * PRODUCTS table.
 */
package com.dm.lhwj.tw;

import static com.dm.lhwj.tw.Host.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.dm.lhwj.tw.sdk.GoogleProductManager;
import com.dm.lhwj.tw.sdk.SDKManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/**
	 * Entries are split by |, each productId,price,sku: 101 sells gem_30 at 30 and 102 sells
	 * gem_60 at 60, as productLookups checks.
	 */
	private static final String PRODUCTS = "101,30,gem_30|102,60,gem_60";
	/**
	 * JUnit builds a new instance per test, so each test launches its own Host and store, while
	 * SDKManager stays one shared singleton.
	 */
	private final Host host = new Host().launch();
	private final SDKManager sdk = SDKManager.getInstance();

	private static KeyPair keyPair() throws Exception {
		return KeyPairGenerator.getInstance("RSA").generateKeyPair();
	}

	private static String publicKey(KeyPair keys) {
		// The X.509-encoded public key in base64 without line breaks, the form IabHelper decodes
		// with X509EncodedKeySpec.
		return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
	}

	private IInAppBillingService store() {
		return IInAppBillingService.Stub.asInterface(host.store.onBind(null));
	}

	/** Sets up billing with the key and waits until the owned purchases were queried. */
	private void initMHelper(String key) throws Exception {
		sdk.InitMHelper(key, PRODUCTS);
		// Waits for either log, so the helper also returns when setup fails, as in the no-store
		// test.
		Host.await(() -> Host.lastLog("Unity", "google Initial inventory query finished") != null
				|| Host.lastLog("Unity", "google Problem setting up") != null);
	}

	@Test
	public void initMHelperConsumesOwnedPurchases() throws Exception {
		KeyPair keys = keyPair();
		host.store.setSigningKey(keys.getPrivate());
		// Buying directly on the store before setup leaves an owned gem_60 purchase, which the
		// first inventory query must find and consume.
		store().getBuyIntent(3, "com.dm.lhwj.tw", "gem_60", "inapp", "order-7");
		sdk.InitMHelper(publicKey(keys), PRODUCTS);
		Host.await(() -> unity("OnGoogleConsumeFinished") != null);
		JSONObject consumed = new JSONObject(unity("OnGoogleConsumeFinished"));
		assertEquals("102", consumed.getString("productid"));
		assertEquals("60", consumed.getString("price"));
		assertEquals("order-7", consumed.getString("payload"));
		assertTrue(consumed.getString("orderId").startsWith("GPA."));
		assertTrue(store().getPurchases(3, "com.dm.lhwj.tw", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
	}

	@Test
	public void paidPurchaseIsTrackedReportedAndConsumedAgain() throws Exception {
		KeyPair keys = keyPair();
		host.store.setSigningKey(keys.getPrivate());
		initMHelper(publicKey(keys));
		sdk.Pay(30, 101, 1, "order-8", "");
		// Pay launches the buy screen with request code 8888, the code the buy flow's result must
		// carry back.
		assertEquals(8888, shadowOf(host.activity).getLastIntentSenderRequest().requestCode);
		host.answerStore();
		JSONObject bought = new JSONObject(unity("OnGoogleIabPurchaseFinishdSuccess"));
		assertEquals("order-8", bought.getString("payload"));
		assertEquals("gem_30", new JSONObject(bought.getString("purchaseData")).getString("productId"));
		assertEquals("price 30.0 USD", Host.lastLog("KochavaTracker", "event type 6 "));
		assertEquals("price 30.0 USD", Host.lastLog("AppEventsLogger", "fb_mobile_purchase "));
		sdk.ConsumeGoogleGoogls();
		Host.await(() -> unity("OnGoogleConsumeFinished") != null);
		assertEquals("101", new JSONObject(unity("OnGoogleConsumeFinished")).getString("productid"));
		host.controller.destroy();
		assertTrue(shadowOf(host.app).getUnboundServiceConnections().size() > 0);
	}

	@Test
	public void unpaidOrBadlySignedPurchasesReachNobody() throws Exception {
		initMHelper(publicKey(keyPair()));
		sdk.Pay(30, 101, 1, "order-9", "");
		// This Host's store has no signing key yet, and the buy ends with response 1, the
		// user-cancelled code.
		host.answerStore();
		assertTrue(Host.lastLog("Unity", "Error purchasing: ").contains("response: 1"));

		// A key from another pair signs the next purchase, so verification against the InitMHelper
		// key fails with -1003.
		host.store.setSigningKey(keyPair().getPrivate());
		sdk.Pay(30, 101, 1, "order-10", "");
		host.answerStore();
		assertTrue(Host.lastLog("Unity", "Error purchasing: ").contains("response: -1003"));
		ShadowLog.clear();
		// Consuming reruns the inventory query; the badly signed purchase fails verification
		// there, so nothing is consumed.
		sdk.ConsumeGoogleGoogls();
		Host.await(() -> Host.lastLog("Unity", "google Initial inventory query finished") != null);
		assertNull(unity("OnGoogleIabPurchaseFinishdSuccess"));
		assertNull(unity("OnGoogleConsumeFinished"));
	}

	@Test
	public void emptyPayloadOrKeyAndNoStoreOnlyLog() throws Exception {
		initMHelper("");
		// Empty text means the logged message ends with the mark.
		assertEquals("", Host.lastLog("Unity", "PublicKey is null"));
		// Removing the filter makes queryIntentServices find nothing, so startSetup reports
		// response 3.
		shadowOf(host.app.getPackageManager()).clearIntentFilterForService(host.storeName);
		initMHelper(publicKey(keyPair()));
		assertTrue(Host.lastLog("Unity", "google Problem setting up in-app billing: ").contains("response: 3"));
		// An empty payload is refused before any buy intent is sent.
		sdk.Pay(30, 101, 1, "", "");
		assertEquals("", Host.lastLog("Unity", "BuyItem payload is empty"));
		assertNull(shadowOf(host.activity).getLastIntentSenderRequest());
	}

	@Test
	public void productLookups() {
		GoogleProductManager products = GoogleProductManager.getInstance();
		products.Init(PRODUCTS);
		assertEquals("gem_60", products.GetSkuId(102));
		assertEquals("30", products.GetSkuPrice("gem_30"));
		assertEquals("102", products.GetProductId("gem_60"));
		// Unknown ids and skus give empty text, except a price, which gives 0.
		assertEquals("", products.GetSkuId(999));
		assertEquals("0", products.GetSkuPrice("none"));
		assertEquals("", products.GetProductId("none"));
	}
}
