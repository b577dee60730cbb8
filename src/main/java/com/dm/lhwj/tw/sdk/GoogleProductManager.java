/*
 * Lazily created singleton holding the product table that billing code uses to translate between
 * game product IDs, store SKU IDs and prices. Init replaces the table from a delimited string.
 * Each lookup scans the list in order and returns the first match. A miss logs the reason and
 * returns a fallback: "" for IDs, "0" for prices.
 */
package com.dm.lhwj.tw.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleProductManager {
	private final String TAG = "Unity";
	private List<GoogleProduct> productInfos;

	private static GoogleProductManager _instance = null;
	private GoogleProductManager() {
		productInfos = new ArrayList<GoogleProduct>();
	}
	
	public static GoogleProductManager getInstance(){
		if (null == _instance) {
			_instance = new GoogleProductManager();
		}
		return _instance;
	}
	
	// 格式：productId,price,skuId|productId,price,skuId...
	public void Init(String productStr)
	{
		// Clearing first makes a repeated Init replace the table rather than append to it.
		productInfos.clear();
		
		// For example, "1,0.99,gem_a|2,4.99,gem_b" yields two products, id 1 with sku gem_a and
		// price "0.99", then id 2. Fewer than three fields, a non-integer id or an empty string
		// throws. Extra fields are ignored.
		String[] entries = productStr.split("\\|");
		for (String entry : entries) {
			String[] fields = entry.split(",");
			int productId = Integer.parseInt(fields[0]);
			String price = fields[1];
			String skuId = fields[2];
			
			// The constructor takes (id, sku, price), which is not the (id, price, sku) order of
			// the input string.
			GoogleProduct  product = new GoogleProduct(productId, skuId, price);
			productInfos.add(product);
		}
	}
	
	//根据商品ID，获取登记在平台的ID
	public String GetSkuId(int productId) {
		// Returned when no product has the ID, so callers receive "" instead of null.
		String result = "";		
		if (!productInfos.isEmpty()) {
			for (int i = 0; i < productInfos.size(); i++) {
				GoogleProduct product = productInfos.get(i);
				if (product.getProductId() == productId) {
					return product.getSkuId();
				}
			}
			Log.d(TAG, "GetSkuId productInfos not have productId:"+productId);
		}
		else
		{
			Log.d(TAG, "GetSkuId productInfos is empty");			
		}
		
		return result;
	}

	//根据登记在平台的ID，获取商品ID
	public String GetProductId(String skuId) {
		String result = "";		
		if (!productInfos.isEmpty()) {
			for (int i = 0; i < productInfos.size(); i++) {
				GoogleProduct product = productInfos.get(i);
				if (product.getSkuId().equals(skuId)) {
					// The ID comes back as text, for example "2" for the gem_b entry above.
					return ""+product.getProductId();
				}
			}
			Log.d(TAG, "GetProductId productInfos not have skuid:"+skuId);
		}
		else
		{
			Log.d(TAG, "GetProductId productInfos is empty");			
		}
		return result;
	}

		
	//根据平台商品ID ，获取价格
	public String GetSkuPrice(String skuId)
	{
		// A missing SKU yields the price "0".
		String price = "0";
		if (!productInfos.isEmpty()) {
			for (int i = 0; i < productInfos.size(); i++) {
				GoogleProduct product = productInfos.get(i);
				if (product.getSkuId().equals(skuId)) {
					return product.getPrice();
				}
			}
			Log.d(TAG, "GetSkuPrice productInfos not have skuid:"+skuId);
		}
		else
		{
			Log.d(TAG, "GetSkuPrice productInfos is empty");
		}
		return price;
	}
	
	//商品信息
	public List<GoogleProduct> GetProductInfos()
	{
		// Returns the internal list itself, not a copy.
		return productInfos;
	}
	
	
  /**
   * A non-static inner class, so each GoogleProduct is bound to a manager instance.
   */
  public
  class GoogleProduct
  {
	  private int productId;
	  private String skuId;
	  private String price;
	  
	  public GoogleProduct(int _productId, String _skuId, String _price)
	  {
		  productId = _productId;
		  skuId = _skuId;
		  price = _price;
	  }
	  public int getProductId()
	  {
		  return productId;
	  }
	  
	  public String getSkuId()
	  {
		  return skuId;
	  }
	  
	  public String getPrice()
	  {
		  return price;
	  }
  }
}
