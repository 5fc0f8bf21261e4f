/*
 * Base of the single-link listeners: each subclass fixes the URL in its constructor, and every
 * click sends that URL as an ACTION_VIEW intent from the held activity.
 */
package com.braretia.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens a web page or store link in the app the system picks, as VideoClickListener does.
 */
class WebLinkClickListener implements View.OnClickListener {
	final Activity activity;
	final String url;

	WebLinkClickListener(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
