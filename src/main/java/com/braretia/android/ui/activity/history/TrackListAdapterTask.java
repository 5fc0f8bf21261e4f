/*
 * Runnable that installs a new TrackListAdapter on the list, built from the activity's current
 * tracks.
 */
package com.braretia.android.ui.activity.history;

class TrackListAdapterTask implements Runnable {
	final TrackListActivity activity;
	final int position;
	
	TrackListAdapterTask(TrackListActivity activity, int position) {
		super();
		this.activity = activity;
		// Holds the text colour that showTrackList passes in; it becomes the adapter's textColor.
		this.position = position;
	}

	@Override
	public void run() {
			try {
				// Reads activity.tracks when the task runs, not when it is posted. If construction
				// throws, the previous adapter stays in place.
				TrackListAdapter adapter = new TrackListAdapter(
						activity,
						activity.tracks,
						position);
			activity.setListAdapter(adapter);
        } catch (Throwable e) {
            // nothing
        }
	}
}
