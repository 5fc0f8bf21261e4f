/*
 * Opens the channel's Facebook page when the view is clicked.
 */
package com.braretia.android.ui.activity;

class LikeClickListener extends WebLinkClickListener {
	LikeClickListener(UpgradeActivity activity) {
		super(activity, "http://facebook.com/ExampleChannel");
	}
}
