/*
 * Opens the store page of the pro package when the view is clicked.
 */
package com.braretia.android.ui.activity;

class UpgradeClickListener extends WebLinkClickListener {
	UpgradeClickListener(UpgradeActivity activity) {
		super(activity, "market://details?id=com.braretia.android.ui.activity.pro");
	}
}
