/*
 * Opens the stored market URL with an ACTION_VIEW intent started from the language activity,
 * reached through the updater; any failure, such as no app handling the link, is swallowed.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MarketLinkClickListener implements View.OnClickListener {
	final LanguageButtonsUpdater outer;
	final String marketUrl;

	MarketLinkClickListener(final LanguageButtonsUpdater outer, final String marketUrl) {
		this.outer = outer;
		this.marketUrl = marketUrl;
	}

	@Override
	public void onClick(final View v) {
		try {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
			outer.activity.startActivity(intent);
		} catch (final Throwable t) {
			// ignore
		}
	}
}
