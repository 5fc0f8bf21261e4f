/*
 * Handles a choice in the chart plot dialog by passing the distance mode to the owning chart
 * fragment and then closing the dialog.
 */
package com.braretia.android.ui.activity.history.fragment;

import android.content.DialogInterface;

class ChartSettingsListener implements DialogInterface.OnClickListener {
	final TrackChartFragment owner;

	ChartSettingsListener(TrackChartFragment owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {

		// Index 0 is the time item in the dialog, and any other index selects distance.
		if (which == 0) {
			owner.setMetric(false);
		} else {
			owner.setMetric(true);
		}

		dialog.dismiss();

	}
}
