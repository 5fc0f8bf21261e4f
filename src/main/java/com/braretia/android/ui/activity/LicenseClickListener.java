/*
 * Starts LicenseActivity from the upgrade screen with an explicit intent whenever the attached
 * view is clicked.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.view.View;

class LicenseClickListener implements View.OnClickListener {
	final UpgradeActivity activity;
	LicenseClickListener(UpgradeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, LicenseActivity.class);
		activity.startActivity(intent);
	}
}
