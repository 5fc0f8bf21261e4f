/*
 * Lets the user correct a recorded track's distance with a seek bar whose 0–100 range maps to an
 * offset of -50% to +50%. onResume loads the track named by the "trackid" extra, recovers the
 * unscaled distance from the stored offset and attaches HxmSeekBarListener to preview changes.
 * onPause saves the scaled distance and the offset, and rescales the track points when the
 * distance moved by more than 5. A missing track opens StartUpActivity instead.
 */
package com.braretia.android.hr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.PreferenceStore;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.TrackPointTable;
import com.braretia.android.geo.Track;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;

public class HxmAdjustActivity extends SherlockActivity {
	protected DatabaseManager database;
	protected Track track = null;
	protected int trackId;
	protected SeekBar seekBar;
	protected double originalDistance;
	protected double baseDistance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hxm_adjust);
		database = new DatabaseManager(this).open();
		trackId = getIntent().getIntExtra("trackid", 0);

		final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
                
            case android.R.id.home:            	
    			finish();
    			result = true;
                break;                
        }
        if (!result) {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    		
	@Override
	protected void onPause() {
		super.onPause();
		// Nothing is saved when onResume found no track, since seekBar is then unset too.
		if (track == null) {
			return;
		}
		int progress = seekBar.getProgress() - 50;

		// Example: progress 60 gives offset +10, so an original 1000 becomes 1000 × 1.10 = 1100.
		track.setDistance(originalDistance * ((progress + 100) / 100.0));
		track.updateTrack();

		PreferenceStore.setSpeedOffset(this, progress);

		// baseDistance is the distance as loaded on resume; points are rescaled by new/base only
		// if that base was positive and the change exceeds 5, e.g. 1100 from 1000 gives factor
		// 1.1.
		if (baseDistance > 0
				&& Math.abs(track.getDistance() - baseDistance) > 5.0) {
			/*
			 * rescale the track waypoint distances to fit the new track
			 * distance
			 */
			float factor = (float) (track.getDistance() / baseDistance);
			Log.i("HxmAdjust", "original distance " + originalDistance
					+ " new distance " + track.getDistance() + " factor "
					+ factor);
			if (factor < 0.4) {
				/*
				 * leave the waypoint details intact
				 */
				Log.e("HxmAdjust", "factor too small " + factor);
			} else {
				// The points are scaled by the same factor as the track.
				TrackPointTable table = new TrackPointTable(database);
				table.scaleDistance((int) track.getId(), factor);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		track = Track.loadTrack(database, trackId);
		if (track == null) {
			Log.e("Track Not Found", "" + trackId);
			Intent i = new Intent();
			i.setClass(HxmAdjustActivity.this, StartUpActivity.class);
			startActivity(i);
		} else {
			seekBar = (SeekBar) findViewById(R.id.hxmAdjust);
			TextView distanceView = (TextView) findViewById(R.id.hxmAdjustDist);
			TextView percentView = (TextView) findViewById(R.id.hxmAdjustPerc);
			int speedOffset = PreferenceStore.getSpeedOffset(this);
			baseDistance = track.getDistance();
			// Dividing out the stored offset undoes it: 1100 stored with offset +10 gives 1100 /
			// 1.10 = 1000, so repeated visits don't compound the correction.
			originalDistance = track.getDistance()
					/ ((speedOffset + 100) / 100.0);
			distanceView.setText(track.formatDistance());
			if (speedOffset > 0) {
				percentView.setText("+" + speedOffset + "%");
			} else {
				percentView.setText(speedOffset + "%");
			}
			seekBar.setMax(100);
			// Adding 50 puts an offset of 0 at the middle of the bar; SeekBar clamps anything
			// outside 0..100.
			seekBar.setProgress(speedOffset + 50);
			seekBar
					.setOnSeekBarChangeListener(new HxmSeekBarListener(this,
							distanceView, percentView));
		}
	}
}
