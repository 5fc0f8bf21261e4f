/*
 * Opens a fixed channel page from the upgrade screen in whichever app handles ACTION_VIEW for that
 * web address.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class VideoClickListener implements View.OnClickListener {
	final UpgradeActivity activity;
	VideoClickListener(UpgradeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		Uri uriUrl = Uri.parse("http://youtube.com/user/ExampleChannel");
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		activity.startActivity(launchBrowser);
	}
}
