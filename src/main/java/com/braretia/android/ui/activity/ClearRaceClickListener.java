/*
 * Clear-race button of the race dialog. It stores 0 as the race in preferences, then has the
 * activity rebuild its training plan with the flag true.
 */
package com.braretia.android.ui.activity;

import android.content.DialogInterface;

import com.braretia.android.PreferenceStore;

class ClearRaceClickListener implements DialogInterface.OnClickListener {
	final RaceTrackDialog dialog;
	ClearRaceClickListener(RaceTrackDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		PreferenceStore.setRace(dialog.activity, 0);
		dialog.activity.initTrainingPlan(true);
	}
}
