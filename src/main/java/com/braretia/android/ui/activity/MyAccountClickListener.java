/*
 * Starts MyAccountActivity from the upgrade screen with an explicit intent whenever the attached
 * view is clicked.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.view.View;

class MyAccountClickListener implements View.OnClickListener {
	final UpgradeActivity activity;
	MyAccountClickListener(UpgradeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, MyAccountActivity.class);
		activity.startActivity(intent);
	}
}
