/*
 * Opens the channel's feedback page when the view is clicked.
 */
package com.braretia.android.ui.activity;

class SatisfactionClickListener extends WebLinkClickListener {
	SatisfactionClickListener(UpgradeActivity activity) {
		super(activity, "http://getsatisfaction.com/examplechannel");
	}
}
