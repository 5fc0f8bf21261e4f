/*
 * Without pro access the click opens the upgrade flow; with it, the activity shows its race
 * dialog. Unlike the start tiles, ANT+ support is not checked here.
 */
package com.braretia.android.ui.activity;

import android.view.View;

import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.UpgradeLauncher;

class ProfileActionClickListener implements View.OnClickListener {
	final AbstractProfileActivity activity;
	ProfileActionClickListener(AbstractProfileActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		if(!PreferenceStore.hasProAccess(activity))
			UpgradeLauncher.openUpgrade(activity);
		else
			activity.showRaceDialog();
	}
}
