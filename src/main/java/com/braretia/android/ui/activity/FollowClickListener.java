/*
 * Opens the channel's Twitter page when the view is clicked.
 */
package com.braretia.android.ui.activity;

class FollowClickListener extends WebLinkClickListener {
	FollowClickListener(UpgradeActivity activity) {
		super(activity, "http://twitter.com/ExampleChannel");
	}
}
