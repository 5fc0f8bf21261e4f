/*
 * Opens the store page of the given package so the user can rate it.
 */
package com.braretia.android.ui.activity;

class RateAppClickListener extends WebLinkClickListener {
	RateAppClickListener(UpgradeActivity activity, String packageName) {
		super(activity, "market://details?id=" + packageName);
	}
}
