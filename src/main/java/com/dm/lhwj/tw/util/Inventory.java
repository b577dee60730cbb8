/*
 * Verified purchases keyed by sku: only code in this package adds them, a later purchase of the
 * same sku replaces an earlier one, and an unknown sku gives null.
 */
package com.dm.lhwj.tw.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned in-app purchases whose signatures verified, by sku.
 */
public class Inventory {
	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addPurchase(Purchase purchase) {
		mPurchaseMap.put(purchase.getSku(), purchase);
	}
}
