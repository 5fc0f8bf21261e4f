/*
 * Edits an existing track's profile fields through the form supplied by AbstractProfileActivity.
 * onCreate loads the track named by the trackid extra from a database that stays open until
 * onDestroy, then fills the form. applyProfile writes the edited values back, saves the track,
 * broadcasts TrackChange so an open dashboard reloads it, and closes the screen.
 */
package com.braretia.android.ui.activity.review;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.geo.Track;
import com.braretia.android.ui.activity.AbstractProfileActivity;
import com.braretia.android.ui.activity.pro.R;

public class EditProfileActivity extends AbstractProfileActivity {
	

	int trackId;
	Track track;
	DatabaseManager database;


	@Override
	public void applyProfile(String name, String notes, String location,
			String category, boolean flagged, boolean isPublic) {
		track.setName(name);
		track.setNotes(notes);
		track.setLocation(location);
		track.setCategory(category);
		track.setFlagged(flagged);
		track.setPublic(isPublic);
		// The track is saved before the broadcast, so a receiver that reloads it sees the new
		// values.
		track.updateTrack();
		sendBroadcast(new Intent("TrackChange"));
		finish();
	
		
	}

	@Override
	protected String getSaveButtonText() {
		return getResources().getString(R.string.update_button);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayHomeAsUpEnabled(true);
		trackId = getIntent().getIntExtra("trackid", 0 );
		DatabaseManager dbManager = new DatabaseManager(this);
		dbManager.open();
		database = dbManager;
		track = Track.loadTrack(dbManager, trackId);
		// If no track loads for the id, the activity closes before the form is filled; the open
		// database is still closed in onDestroy.
		if (track == null) {
			finish();
			return;
		}
		setProfile(track.getName(), track.getNotes(), track.getLocation(),track.getCategory(), false,track.isFlagged(), track.isPublic());

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			database.close();
		} catch (Exception e) {
		}
	} 

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// The up button just closes this screen, returning to whatever started it.
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;

	}

}
