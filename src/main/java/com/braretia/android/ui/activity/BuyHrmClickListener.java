/*
 * Opens the heart-rate monitor shop page when the view is clicked.
 */
package com.braretia.android.ui.activity;

class BuyHrmClickListener extends WebLinkClickListener {
	BuyHrmClickListener(UpgradeActivity activity) {
		super(activity, "http://shop.example/heart-rate-monitor");
	}
}
