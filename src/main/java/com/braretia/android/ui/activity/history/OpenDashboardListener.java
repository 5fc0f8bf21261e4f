/*
 * Click listener that opens HistoryDashboardActivity for one track. It passes the track ID under
 * "trackId" and the track's author under "category".
 */
package com.braretia.android.ui.activity.history;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.braretia.android.xml.data.TrackData;

class OpenDashboardListener implements View.OnClickListener {

	final CalendarModel owner;
	final Context context;
	/**
	 * Only a reference is kept, so the ID and author are read from this TrackData at click time,
	 * not at construction.
	 */
	final TrackData track;

	OpenDashboardListener(CalendarModel owner, Context context, TrackData track) {
		this.owner = owner;
		this.context = context;
		this.track = track;

	}

	public void onClick(View v) {
		Intent intent = new Intent(context, HistoryDashboardActivity.class);
		intent.putExtra("trackId", track.getTrack_id());
		intent.putExtra("category", track.getAuthor());
		context.startActivity(intent);

	}
}
