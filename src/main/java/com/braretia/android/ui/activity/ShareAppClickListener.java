/*
 * On click, builds a plain-text ACTION_SEND intent that carries the store URI of the given
 * package, and wraps it in a chooser titled with the app name.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.braretia.android.ui.activity.pro.R;

/**
 * Shares the app's store link, with the app name as the subject, through the app the user picks.
 */
class ShareAppClickListener implements View.OnClickListener {
	final UpgradeActivity activity;
	final Resources resources;
	final String packageName;

	ShareAppClickListener(UpgradeActivity activity, Resources resources, String packageName) {
		this.activity = activity;
		this.resources = resources;
		this.packageName = packageName;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The text/plain type decides which apps the chooser offers.
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + packageName);
		// createChooser makes the system ask each time instead of going straight to a default app.
		activity.startActivity(Intent.createChooser(intent, resources.getString(R.string.app_name)));
	}
}
