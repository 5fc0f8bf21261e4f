/*
 * Handles a pick in the gauge dialog. The row index is mapped through gaugeTypes to a metric
 * number; if that differs from field 0's current metric, it is saved for this page and profile,
 * copied into the fragment, and prepareScreen then refreshes gauge zoning and labels. The dialog
 * closes in every case.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.content.DialogInterface;

import com.braretia.android.PreferenceStore;

/** Listener that is called when gauge display type changes. */
class GaugeChoiceListener implements
		android.content.DialogInterface.OnClickListener {
	DashFragment dashFragment;

	GaugeChoiceListener(DashFragment df) {
		dashFragment = df;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (DashboardValueFormatter.gaugeTypes[which] != dashFragment.displayTypes[0]) {
			// Save preference.
			String profile = PreferenceStore.getCurrentCategoryProfile(dashFragment.getActivity());
			PreferenceStore.setDashItem(dashFragment.getActivity(), dashFragment.dashIndex, 0, DashboardValueFormatter.gaugeTypes[which], profile);
			dashFragment.displayTypes[0] = DashboardValueFormatter.gaugeTypes[which];
			dashFragment.prepareScreen();
		}
		dialog.dismiss();
	}
}
