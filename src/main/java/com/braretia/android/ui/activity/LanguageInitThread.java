/*
 * Looks up the voice and country code arrays for the activity's language, then derives a market
 * URL and a country display name for each index. Results are written straight into arrays on the
 * activity. Posting checkRunnable last means the UI side runs it only after every slot has been
 * filled.
 */
package com.braretia.android.ui.activity;

import android.util.Log;

import com.braretia.android.PreferenceStore;
import com.braretia.android.manager.FeedbackManager;

import java.util.Locale;

/**
 * Fills the voice data for activity.language off the UI thread, then posts the title and
 * checkRunnable to the handler.
 */
class LanguageInitThread extends Thread {
	final LanguageActivity activity;

	LanguageInitThread(final LanguageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.i(LanguageActivity.TAG, "initialise: start");

		// The two arrays are read by the same index: missingLanguages supplies package suffixes
		// and installedVoices the country codes, so installedVoices must be at least as long as
		// missingLanguages.
		activity.missingLanguages = (String[]) PreferenceStore.voicesByLanguage
				.get(activity.language);
		activity.installedVoices = (String[]) PreferenceStore.countriesByLanguage
				.get(activity.language);
		// The locale lookup result is dereferenced directly, so a language code missing from
		// localesByCode throws here.
		final String languageName = ((Locale) FeedbackManager.localesByCode.get(
				activity.language)).getDisplayLanguage();
		// The title is posted before the loop, so it can appear before the button data is ready.
		activity.handler.post(new Runnable() {
			public void run() {
				activity.titleView.setText(languageName);
			}
		});

		// Slots are filled only where missingLanguages has an entry; later slots of the four keep
		// whatever they held before.
		for (int i = 0; i < 4; i++) {
			if (i < activity.missingLanguages.length) {
				final String ttsLanguage = activity.missingLanguages[i];
				final String ttsPackage = "com.svox.classic.langpack."
						+ ttsLanguage;
				// The URL is the market details link for the package plus a fixed campaign
				// referrer query.
				activity.femaleVoiceNames[i] = "market://details?id="
						+ ttsPackage
						+ "&referrer=utm_source%3Dexampleapp%26utm_medium%3Dandroid%26utm_campaign%3Dexampleapp";
				final String countryCode = activity.installedVoices[i];
				final Locale locale = new Locale(activity.language, countryCode);
				activity.maleVoiceNames[i] = locale.getDisplayCountry();
			}
		}
		Log.i(LanguageActivity.TAG, "initialise: done");
		activity.handler.post(activity.checkRunnable);
	}
}
