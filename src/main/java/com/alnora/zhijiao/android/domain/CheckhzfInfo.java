/*
 * Gson target holding a product list; each Product's type and title feed AYBAdapter rows.
 */
package com.alnora.zhijiao.android.domain;

import java.util.List;

public class CheckhzfInfo {
	private List<Product> productList;

	public List<Product> getProductList() {
		return productList;
	}

	public static class Product {
		public String type;
		public String title;
	}
}
