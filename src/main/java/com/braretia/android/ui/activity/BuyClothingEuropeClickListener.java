/*
 * Opens the European clothing shop page through the inherited view intent.
 */
package com.braretia.android.ui.activity;

class BuyClothingEuropeClickListener extends WebLinkClickListener {
	BuyClothingEuropeClickListener(UpgradeActivity activity) {
		super(activity, "http://shop.example/clothing/europe");
	}
}
