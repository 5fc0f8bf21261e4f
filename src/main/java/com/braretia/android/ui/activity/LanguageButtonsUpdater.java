/*
 * Fills up to four install buttons on the language screen from arrays that LanguageInitThread
 * prepared on the activity. Each index with a missing language gets a market link listener and a
 * label built from the voice gender and the country display name; the remaining buttons are
 * hidden.
 */
package com.braretia.android.ui.activity;

import android.view.View;
import android.widget.Button;

class LanguageButtonsUpdater implements Runnable {
	final LanguageActivity activity;

	LanguageButtonsUpdater(final LanguageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Exactly four button ids are read, so missingLanguages entries past index 3 get no
		// button.
		for (int i = 0; i < 4; i++) {
			final Button button = (Button) activity
					.findViewById(LanguageActivity.installLanguageIds[i]);
			if (i < activity.missingLanguages.length) {
				final String url = activity.femaleVoiceNames[i];
				button.setOnClickListener(new MarketLinkClickListener(this, url));
				final String ttsLanguage = activity.missingLanguages[i];
				// A code ending in fem picks femaleLabel; any other code picks maleLabel.
				boolean female = ttsLanguage.endsWith("fem");
				final StringBuilder sb = new StringBuilder();
				sb.append(female ? activity.femaleLabel : activity.maleLabel);
				sb.append(" (");
				sb.append(activity.maleVoiceNames[i]);
				sb.append(")");
				button.setText(sb.toString());
				button.setVisibility(View.VISIBLE);
			} else {
				button.setVisibility(View.GONE);
			}
		}
	}
}
