/*
 * Builds a dialog listing stored tracks that the user can pick as a race. Picking one stores its
 * id as the race, clears the training plan and re-initialises the activity's plan, while the
 * negative button clears the race. createDialog opens a DatabaseManager that stays open while the
 * dialog is showing and is closed in onDismiss. That close depends on this object staying
 * registered as the dialog's dismiss listener.
 */
package com.braretia.android.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;

import com.braretia.android.PreferenceStore;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.TrackDao;
import com.braretia.android.geo.Track;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.training.PlanSummaryAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class RaceTrackDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	private PlanSummaryAdapter raceAdapter;
	final AbstractProfileActivity activity;
	Track[] tracks;
	/**
	 * Open only between createDialog and dismissal, and null at other times; onDismiss nulls it so
	 * a second dismiss does not close it again.
	 */
	DatabaseManager trackManager;
	RaceTrackDialog(AbstractProfileActivity activity) {
		this.activity = activity;
		tracks = null;
		trackManager = null;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		handleCancel();
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (trackManager != null) {
			trackManager.close();
			trackManager = null;
		}
	}
	private void handleCancel() {}
	
	Dialog createDialog() {
		trackManager = new DatabaseManager(activity);
		trackManager.open();
		Collection<Track> tracks = new TrackDao(trackManager).loadTracks(trackManager, -1, false, 50, 0L);
		List<Track> out = new ArrayList<Track>();
		for (Track check : tracks) {
			// Tracks carrying flag one or flag eight are left out, so they can never be chosen as
			// a race.
			if (!check.hasFlagOne() && !check.hasFlagEight()) {
				out.add(check);
			}
		}
		// Stored so onClick can map the row index back to a track; it must stay in the same order
		// as the adapter's array.
		this.tracks = out.toArray(new Track[0]);
		raceAdapter = new PlanSummaryAdapter(activity, PreferenceStore.getCurrentUnitsIndex(activity), this.tracks, Build.VERSION.SDK_INT > 14);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.choose_race_track);
		builder.setAdapter(raceAdapter, this);
		builder.setNegativeButton(R.string.clear_race, new ClearRaceClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);
		Log.i("AbstractProfileActivity","made dialog");
		return dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Track track = tracks[which];
		PreferenceStore.setRace(activity, track.getId());
		// Choosing a race sets the training plan to 0, so this dialog never leaves both a race and
		// a plan selected.
		PreferenceStore.setTraining(activity, 0);
		activity.initTrainingPlan(true);
	}
	
}
