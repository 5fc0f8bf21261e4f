/*
 * Map tab for one track: the track's points are loaded into an array and served by index to the
 * AbstractReviewMapActivity base through getPoint. onCreate opens the database, restores saved
 * state or reads the "show" extra (defaulting to "full"), then loads the track, fills the points
 * array and calls setupMap before updateMap.
 */
package com.braretia.android.ui.activity.review;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.braretia.android.model.Sample;
import com.braretia.android.model.Track;
import com.braretia.android.model.TrackPoint;
import com.braretia.android.db.DbHelper;
import com.braretia.android.ui.activity.StartUpActivity;

public class ReviewMapActivity extends AbstractReviewMapActivity {
  private DbHelper db;
  private TrackPoint[] points;

  @Override
  protected Sample getPoint(int idx) {
    // The flag is reset on each call, then set only when the index has to be clamped; with 10
    // points, index 12 returns points[9] and index -3 returns points[0], both with outOfRange
    // true.
    outOfRange = false;
    Sample p = null;
    if (idx >= 0 && idx < points.length) {
      p = points[idx];
    }
    else if (idx <= 0) {
      outOfRange = true;
      p = points[0];
    }
    else if (idx >= points.length) {
      outOfRange = true;
      p = points[points.length - 1];
    }
    return p;
  }
  
  @Override
  public String getLogTag() {
    return "ReviewMapActivity";
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    db = new DbHelper(this).open();
    int trackId = getIntent().getIntExtra("trackid", 0);
    
    // When recreated from saved state, the show mode comes from the bundle rather than from the
    // intent.
    if (bundle != null) {
      Log.i(getLogTag(), "onCreate: restoring state");
      restoreState(bundle);
    }
    else {
      showMode = getIntent().getStringExtra("show");
      if (showMode == null) {
        showMode = "full";
      }
    }
    
    track = Track.findById(db, trackId);
    // If the track is missing, the start-up screen is launched, points stays null and the map is
    // never set up.
    if (track == null) {
      Log.e(getLogTag(), "onCreate: Track Not Found " + trackId);      
      Intent intent = new Intent();
      intent.setClass(ReviewMapActivity.this, StartUpActivity.class);
      startActivity(intent);
    }
    else {
      Log.i(getLogTag(), "onCreate: got track from DB");      
      // The points are copied into an array so that getPoint can index them directly.
      points = (TrackPoint[]) track.getPoints().toArray(new TrackPoint[0]);
      setupMap();
      updateMap();
    }
  }  

  @Override
  protected void onStop() {
    super.onStop();
    // The database is closed when the activity stops, but it is opened only in onCreate.
    if (this.db != null) {
      this.db.close();
    }
  }


}
