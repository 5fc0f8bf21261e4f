/*
 * Builds the chooser for a stored track to race against, for the training fragment.
 * createTrackDialog opens a database, loads tracks, drops flagged ones and the one being recorded,
 * and shows the rest through a PlanSummaryAdapter. Tapping a track installs a Race for it as the
 * track manager's listener and hands the open database over to it; the negative button clears the
 * race instead. onDismiss closes the database unless a choice has taken it by setting the field to
 * null.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.ServiceLocator;
import com.braretia.android.ui.activity.training.PlanSummaryAdapter;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.TrackDao;
import com.braretia.android.geo.Track;
import com.braretia.android.workout.Race;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Builds the dialog for choosing a stored track to race against.
 */
class TrackPickerDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	final TrainingFragment owner;
	/**
	 * Holds tracks in the adapter's row order, so onClick's which indexes it directly.
	 */
	Track[] tracks = null;
	DatabaseManager database = null;
	private PlanSummaryAdapter adapter;
	TrackPickerDialog(TrainingFragment owner) {
		super();
		this.owner = owner;
		tracks = null;
		database = null;
	}
	
	Dialog createTrackDialog() {
		
		// A new database is opened on each call and is either closed in onDismiss or left open for
		// the chosen race.
		database = new DatabaseManager(owner.getActivity());
		database.open();
		TrackDao dao = new TrackDao(database);
		Collection<Track> list = dao.loadTracks(database, -1, false, 50, 0L);

		Collection<Track> td = new ArrayList<Track>();
		
		AppService service = ServiceLocator.getService();
		Track currentTrack = null;
		if (service != null) {
			currentTrack = service.getTrackManager().getTrack();	
		}
		
		try {
			// Keeps a track only if it has neither flag and its id differs from the current
			// track's; with no service, only the flags filter.
			for (Track track : list) {
				// skip flagged tracks and the current track
				if (!track.hasFlagOne() && !track.hasFlagEight() 
						&& (currentTrack == null || track.getId() != currentTrack.getId())) {
					td.add(track);
				}
			}
			
		} catch (Exception e) {
			Log.e("TrainingFragment",
					"failed making tracklist", e);
		}

		
		tracks = td.toArray(new Track[0]);

		adapter = new PlanSummaryAdapter(owner.getActivity(), 
				owner.sportId, tracks,
				Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH);
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
		builder.setTitle(R.string.choose_race_track);
		builder.setAdapter(adapter, this);
		builder.setNegativeButton(R.string.clear_race, new ClearRaceListener(this));
		AlertDialog dialog = builder.create();
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);
		
		Log.i("TrainingFragment", "made dialog");
		return dialog;
	}
	public void onCancel(DialogInterface dialog) {
		// Cancelling also dismisses the dialog, so database cleanup is left to onDismiss.
		;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppService service = ServiceLocator.getService();
		if (service != null) {
			// Without a service no race is set, the field stays non-null, and onDismiss closes the
			// database.
			Track track = tracks[which];
			service.getTrackManager().setListener(new Race(track));
			// The race reads the track's points through this database later, so it stays open.
			database = null;
			owner.refreshPlanView();
		}
	}
	public void onDismiss(DialogInterface dialog) {
		// A null field means either that a race took ownership of the database or that it is
		// already closed.
		if (database != null) {
			database.close();
			database = null;
		}
	}

}
