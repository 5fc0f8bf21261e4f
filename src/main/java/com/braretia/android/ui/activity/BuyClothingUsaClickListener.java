/*
 * Opens the US clothing shop page through the inherited view intent.
 */
package com.braretia.android.ui.activity;

class BuyClothingUsaClickListener extends WebLinkClickListener {
	BuyClothingUsaClickListener(UpgradeActivity activity) {
		super(activity, "http://shop.example/clothing/usa");
	}
}
