/*
 * Fetches the track list on a background thread. It queries stats for the activity's user,
 * category and selected meta key, stores the entries as the activity's tracks, and has the list
 * shown. Network failures post an error dialog, and the progress spinner is hidden in every case.
 */
package com.braretia.android.ui.activity.history;

import android.os.Handler;

import com.braretia.android.ui.activity.NetworkErrorDialogs;
import com.braretia.android.xml.XmlException;
import com.braretia.android.xml.XmlLoader;
import com.braretia.android.xml.data.TrackData;
import com.braretia.android.xml.data.TrackMetaCatalog;

class TrackListLoaderThread extends Thread {
	final TrackListActivity activity;
	final Handler handler;
	
	TrackListLoaderThread(TrackListActivity activity, Handler handler) {
		super();
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			// whatFilter must be a valid index into metaKeys.
			TrackMetaCatalog catalog = XmlLoader.getStats(activity.userName,  activity.category, TrackMetaCatalog.metaKeys[activity.whatFilter]);
			// tracks is assigned before showTrackList, because the posted adapter task reads it.
			activity.tracks = (TrackData[]) catalog.getEntries().toArray(new TrackData[0]);
			activity.showTrackList(handler);
		} catch (XmlException e) {
			NetworkErrorDialogs.postNetworkError(handler, activity, activity);
		} finally {
			// Posted after success and after an XmlException alike, so the spinner always stops.
			handler.post(activity.hideProgressTask);
		}
	}

}
