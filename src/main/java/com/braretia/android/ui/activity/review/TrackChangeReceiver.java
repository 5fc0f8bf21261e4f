/*
 * Reloads the dashboard's track from the dashboard's open database whenever a TrackChange
 * broadcast arrives. It then refreshes the action bar title and icon from the reloaded name. Any
 * exception while updating the action bar is ignored.
 */
package com.braretia.android.ui.activity.review;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.braretia.android.geo.Track;
import com.braretia.android.ui.activity.ActivityCategories;

class TrackChangeReceiver extends BroadcastReceiver {

	final ReviewDashboardActivity dashboard;

	TrackChangeReceiver(ReviewDashboardActivity dashboard) {
		super();
		this.dashboard = dashboard;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("ReviewDashboardActivity",
				"Received track data changed broadcast reloading:"
						+ dashboard.track.getId());
		// The id is taken from the previous track object, which the fresh load then replaces.
		dashboard.track = Track.loadTrack(dashboard.database,dashboard.track.getId());

		try {
			ActionBar ab = dashboard.getSupportActionBar();
			ab.setIcon(ActivityCategories.getInstance(dashboard).getIcon(dashboard.track.getName()));
			ab.setTitle(dashboard.track.getName());
		} catch (Exception e) {
		}

	}

}
