/*
 * Lets the user edit the notes of the current recording and saves them when the screen pauses.
 * onCreate sends the user to the start-up screen when no recording service is running. Otherwise
 * it fills the text box from the current track, or from stored preferences when there is no track,
 * and remembers the starting text in notes. onPause compares the box with that starting text. Only
 * when they differ does it store the notes, update the track, trigger a sync for a live session
 * and show a saved toast.
 */
package com.braretia.android.ui.activity.record;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.PreferenceStore;
import com.braretia.android.geo.Track;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.tasks.SyncTask;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;

public class NotesActivity extends SherlockActivity { 

    private EditText notesText;
    private String notes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppService service = null;
        if (!ServiceLocator.isRunning()) {
            Intent intent = new Intent();
            intent.setClass(this, StartUpActivity.class);
            startActivity(intent);
        } else {
            service = ServiceLocator.getService();
            setContentView(R.layout.notes);
            ActionBar ab = getSupportActionBar();
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true);
    
             
            // A failure while loading can leave notesText or notes null, which onPause treats as
            // nothing to save.
            try {
                TrackManager session = service.getTrackManager();
                Track track = session.getTrack();
                notesText = (EditText) findViewById(R.id.notestext);
                
                if (track != null) {
                	notes = track.getNotesText();
	                notesText.setText(notes);
                } else {
                	 // With no track the baseline is empty, so a non-empty stored note differs
                	 // from it and is saved again on the next pause.
                	 notes = "";
                	 notesText.setText(PreferenceStore.getNotes(this));
                }
                
            } catch (Throwable x) {
            }
        }
	  
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            break;
			default:
				result = super.onOptionsItemSelected(item);
	    }
	    return result;
	}
	
    @Override
	protected void onPause() {
		super.onPause();
		AppService service = ServiceLocator.getService();
		// nothing to save when the notes view was never set up
		if (notesText == null || notes == null) {
			return;
		}
		String currentNotes = notesText.getText().toString();
		// Equal text means nothing was edited, so no write, sync or toast happens.
		if (!notes.equals(currentNotes)) {
			try {
				TrackManager session = service.getTrackManager();
                Track track = session.getTrack();
                PreferenceStore.setNotes(this, currentNotes);
                if (track != null) {
	                track.setDescription(currentNotes);
	                track.updateTrack();               
                }
                
                if (service.isLive()) {
                	new SyncTask(this, service.getSessionId()).execute();
	            } 
                Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
			} catch (Throwable e) {}
		}
	}

}
