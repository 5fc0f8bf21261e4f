/*
 * Handles a pick in the metric dialog for a non-gauge field. When the chosen row differs from the
 * field's current metric, it saves it for this page and profile, stores it in the fragment and
 * reloads the screen. The dialog closes either way.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.content.DialogInterface;

import com.braretia.android.PreferenceStore;

/** Listener that is called when other display types change. */
class DisplayChoiceListener2 implements
		android.content.DialogInterface.OnClickListener {
	DashFragment dashFragment;
	int index;

	DisplayChoiceListener2(DashFragment df, int index) {
		dashFragment = df;
		this.index = index;
	}

	public void onClick(DialogInterface dialog, int which) {
		
		if (which != dashFragment.displayTypes[index]) {
			String profile = PreferenceStore.getCurrentCategoryProfile(dashFragment.getActivity());
			PreferenceStore.setDashItem(dashFragment.getActivity(), dashFragment.dashIndex, index, which, profile);
			dashFragment.displayTypes[index] = which;
			dashFragment.prepareScreen();
		}
		dialog.dismiss();
	}
}
