/*
 * Closes the language activity when the attached view is clicked, swallowing any throwable that
 * finish raises.
 */
package com.braretia.android.ui.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final LanguageActivity activity;

	CloseClickListener(final LanguageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		try {
			activity.finish();
		} catch (final Throwable t) {
			// ignore
		}
	}
}
