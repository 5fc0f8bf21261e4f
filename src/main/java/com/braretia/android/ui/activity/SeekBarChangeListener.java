/*
 * Seek bar listener for the smoothing preference. Each progress change stores the matching
 * responsiveness name, applies it to the preference and updates the switcher's text. progress
 * indexes both smoothingLabels and smoothingStringIds, so the bar's maximum must stay within those
 * arrays.
 */
package com.braretia.android.ui.activity;

import android.widget.SeekBar;

import com.braretia.android.PreferenceStore;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	final SeekBarPreference preference;
	
	SeekBarChangeListener(SeekBarPreference preference) {
		this.preference = preference;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		PreferenceStore.setResponsivenessName(preference.context, PreferenceStore.smoothingLabels[progress]);
		preference.applySelection(progress);
		preference.valueSwitcher.setText(preference.resources.getString(PreferenceStore.smoothingStringIds[progress]));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
