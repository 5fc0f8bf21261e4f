/*
 * Collects the workout profile (category, location, event, tags and two sharing flags) before
 * recording, then hands off to the dashboard. onCreate reads the launch extras and fills the form
 * from a resumed track or from stored preferences. applyProfile saves the chosen values. It then
 * either starts the recording service through ServiceStartTask, passing this activity in, or calls
 * onTick at once when the service already runs. onTick copies the stored values onto the track and
 * opens the dashboard. Back and home both return to the start-up screen.
 */
package com.braretia.android.ui.activity.record;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.PreferenceStore;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.geo.Track;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.tasks.ServiceStartTask;
import com.braretia.android.tasks.SyncTask;
import com.braretia.android.ui.activity.AbstractProfileActivity;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;

public class ProfileActivity extends AbstractProfileActivity implements SearchCallback {
    /**
     * Launch extras read in onCreate and kept for the service start in applyProfile.
     */
    boolean live;
    int resumeId;
    boolean indoor, training;
    
    
    
    @Override
    public void onTick() { 
        AppService service = ServiceLocator.getService();
    	
        // Only a recording service continues; a null or idle service gets a failure toast, and the
        // screen stays open.
        if (service != null && service.isRecording()) {    
            if (service.isLive()) {
            	new SyncTask(this, service.getSessionId()).execute();
            } 

            TrackManager session = service.getTrackManager();
            if (session != null) {
                Track track = session.getTrack();
                // Settings are reloaded before the track fields are overwritten from stored
                // preferences and written back with updateTrack.
                session.loadSettings();
	            if (track != null) {
	                track.setUnits(PreferenceStore.getCurrentUnitsIndex(this));
	                track.setName(PreferenceStore.getCategory(this));
	                track.setNotes(PreferenceStore.getLocation(this));
	                track.setLocation(PreferenceStore.getEvent(this));
	                track.setCategory(PreferenceStore.getTags(this));
	                track.setFlagged(PreferenceStore.isFacebook(this));
	                track.setPublic(PreferenceStore.isTwitter(this));
	                track.updateTrack();
	            }
            }

            Intent intent = new Intent();
            intent.setClass(this, DashboardActivity.class);
            // The indoor flag comes from the service, not from this activity's own extra.
            intent.putExtra("indoor", service.isIndoor());
            Log.i("ProfileActivity", "launching DashBoard, indoor:"+service.isIndoor());
            startActivity(intent);
            // Finishing removes this screen, so back from the dashboard does not return here.
            finish();
        } else {
            Toast.makeText(this, "Failed to start up, try again or contact support", Toast.LENGTH_LONG).show();
        }
    }
     
    private ProgressDialog progressDialog;

    @Override
    public void applyProfile(String category, String location, String event, String tags, boolean fb, boolean tw) {
        PreferenceStore.setCategory(this, category);
        PreferenceStore.setLocation(this, location);
        PreferenceStore.setEvent(this, event);
        PreferenceStore.setTags(this, tags);
        PreferenceStore.setFacebook(fb, this);
        PreferenceStore.setTwitter(tw, this);

        // start the service unless it is already running
        if (!ServiceLocator.isRunning()) {
            progressDialog = ServiceStartTask.showProgress(this);
            new ServiceStartTask(this, this, live, resumeId, indoor, progressDialog, false).execute();
        } else {
        	// The service is already recording, so starting is skipped and control goes straight
        	// to the dashboard.
        	onTick();
        }
    }


	@Override
	protected String getSaveButtonText() {
		return getResources().getString(com.braretia.android.ui.activity.pro.R.string.go_button);		
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
		
		Track track = null;
		// The database is opened only for the optional track load and is closed once the form is
		// filled.
		DatabaseManager db = new DatabaseManager(this).open();
		
        live = getIntent().getBooleanExtra("live", false);
        resumeId = getIntent().getIntExtra("resumeID", 0);
        indoor = getIntent().getBooleanExtra("indoor", false);
        training = getIntent().getBooleanExtra("training", false);
		Log.i("ProfileActivity", "onCreate indoor:"+indoor +" live "+live + " resume "+resumeId + " training "+training);
        
		// Only a positive resume id triggers a load; a missing track falls back to the stored
		// preferences, as for a new workout.
		if (resumeId > 0) {
			track = Track.loadTrack(db, resumeId);			
		}		
		if (track == null) {
			setProfile(
				PreferenceStore.getCategory(this), 
				PreferenceStore.getLocation(this), 
				PreferenceStore.getEvent(this),  
				PreferenceStore.getTags(this), training,
				PreferenceStore.isFacebook(this),
				PreferenceStore.isTwitter(this));
		} else {
			// A resumed track always clears the training flag in the form.
			setProfile(
		        track.getName(), 
		        track.getNotes(), 
		        track.getLocation(), 
		        track.getCategory(),
		        false,  
		        track.isFlagged(), 
		        track.isPublic()
			);
		}
		
		db.close();
		
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, StartUpActivity.class);
    	    // CLEAR_TOP with NEW_TASK drops the activities above an existing start-up screen
    	    // instead of stacking a new one on top.
    	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            // Other keys return false without calling the superclass.
            result = true;
        } 
        return result;
        

    }	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
	    switch (item.getItemId()) {
	        case android.R.id.home:
	           
	            Intent intent = new Intent(this, StartUpActivity.class);
	    	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(intent);
	            finish();
	            break;
			default:
				result = super.onOptionsItemSelected(item);
	    }
	    return result;
	}


}
