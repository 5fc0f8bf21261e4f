/*
 * Plays back a track on a map built on AbstractReviewMapActivity, fetching the track's points from
 * TrackRepository page by page when getPointAt asks for a position past those already loaded. The
 * shared points list survives recreation by being written to, and read back from, the Bundle as
 * parallel arrays. setLoading and resetPlayback post fixed runnables to handler2, which
 * showPlayback creates. onCreate therefore calls showPlayback before initViews.
 */
package com.braretia.android.ui.activity.stats;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.braretia.android.AppPrefs;
import com.braretia.android.SyncSession;
import com.braretia.android.data.model.TrackPoints;
import com.braretia.android.data.TrackRepository;
import com.braretia.android.tracking.Sample;
import com.braretia.android.tracking.TrackPoint;
import com.braretia.android.ui.activity.ChartLoadable;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.review.AbstractReviewMapActivity;

import java.util.ArrayList;
import java.util.Collection;

public class TrackMapActivity extends AbstractReviewMapActivity  implements ChartLoadable {

	protected ProgressDialog progressDialog;
	int trackId;
	
	/**
	 * Holds Sample objects in fetch order. The id of the last one is the cursor for the next page.
	 */
	ArrayList points = new ArrayList();
	
	/**
	 * Each runnable is created once and posted again on every call, rather than allocated per
	 * update.
	 */
	private final Runnable loadingRunnable = new ShowLoadingTask(this);
    private final Runnable refreshRunnable = new RefreshMapTask(this);
    protected boolean loading;
    /**
     * Stays null until showPlayback runs, and setLoading and resetPlayback post to it.
     */
    protected Handler handler2 = null;
    
    // Fetches the next chunk of points from the server when the requested position is past the loaded ones.
    @Override
    public Sample getPointAt(int position) {
        SyncSession session = AppPrefs.getSession(this);
        // The first page is requested from id 0 going forward. Each call fetches at most one page,
        // so a position beyond that page is clamped below.
        if (points.size() == 0) {
        	setLoading(true);
        	// The finally block clears the loading state even when the fetch throws, so the
        	// indicator is not left on.
        	try {
        		TrackPoints points2 = TrackRepository.getTrackPoints(trackId, "altitude", 0L, "forward", session);
        		points.addAll(points2.getPoints(0));
        	} finally {
        		setLoading(false);
        	}
        } else if (position >= points.size()) {
        	Sample pointLast = (Sample) points.get(points.size() -1);
            Log.i("TrackMapActivity", "Getting points, point id "+pointLast.getId());
            setLoading(true);
            try {
            	 TrackPoints points2 = 
    	            	TrackRepository.getTrackPoints(trackId, "altitude", pointLast.getId(), "forward", session);
    	            Collection points3 = points2.getPoints(0);
    	        Log.i("TrackMapActivity", "Got points "+points3.size()+" points");
    	         points.addAll(points3);
            	
        		
        	} finally {
        		setLoading(false);
        	}
        }
        
        

        // Positions out of range are clamped. For example, with 100 points, position -1 gives
        // points[0] and position 150 gives points[99], and both set playbackEnded. With no points
        // loaded, playbackEnded is set and null is returned.
        playbackEnded = false;
        Sample pointAt = null;

        if (points.isEmpty()) {
            playbackEnded = true;
            return pointAt;
        }

        if (position >= 0 && position < points.size()) {
            pointAt = (Sample) points.get(position);
        } else if (position < 0) {
            playbackEnded = true;
            pointAt = (Sample) points.get(0);
        } else if (position >= points.size()) {
            playbackEnded = true;
            pointAt = (Sample) points.get(points.size()-1);
        }

        return pointAt;
    }

    @Override
    public String getLogTag() {
        return "TrackMapActivity";
    }

	/**
	 * The Handler binds to the calling thread's looper, so this must run on the UI thread. The
	 * loader thread gets the activity and the session.
	 */
	public void showPlayback(boolean showLoader) {
		progressDialog = ProgressDialog.show(this, "", 
    			this.getResources().getString(R.string.loading_please_wait), true);
		handler2 = new Handler();
		
		SyncSession session = AppPrefs.getSession(this);
    	new LoadMapThread(this, session).start();
		
	}

	@Override
	public void reload() {
		showPlayback(true);
	}
	
	
	protected void resetPlayback()
    {
        handler2.post(refreshRunnable);
    }
	
	/**
	 * The field is set before posting, so a task that reads loading on the handler's thread sees
	 * the new value.
	 */
	protected void setLoading(boolean loading)
    {
        this.loading = loading;
        handler2.post(loadingRunnable);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to track id 0 when the extra is missing.
        trackId = this.getIntent().getIntExtra("trackId", 0);

        // After recreation, the saved state restores the view settings. On a fresh start the
        // "show" extra picks the mode, and "full" is used when it is absent.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            showMode = getIntent().getStringExtra("show");
            if (showMode == null) {
                showMode = "full";
            }
        }

        showPlayback(true);
        initViews();
    }

    /**
     * Android calls this after onCreate, so restored points are appended after showPlayback has
     * already started its load. The arrays are read by index up to ids.length, which relies on all
     * eight having the length that onSaveInstanceState wrote.
     */
    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        long ids[] = bundle.getLongArray("ids");
        double lats[] = bundle.getDoubleArray("lats");
        double lons[] = bundle.getDoubleArray("lons");
        double speeds[] = bundle.getDoubleArray("speeds");
        int bearings[] = bundle.getIntArray("bearings");
        double[] dists = bundle.getDoubleArray("distances");
        long[] times = bundle.getLongArray("times");
        int[] durations = bundle.getIntArray("durations");
        for (int i=0; i<ids.length; i++) {
        	Sample point = new TrackPoint();
        	point.setId(ids[i]);
        	point.setLatitude(lats[i]);
        	point.setLongitude(lons[i]);
        	point.setSpeed(speeds[i]);
        	point.setBearing(bearings[i]);
        	point.setDistance(dists[i]);
        	point.setTime(times[i]);
        	point.setDuration(durations[i]);
        	points.add(point);
        }
    }

    /**
     * Each point is split across eight parallel arrays, where index i in every array belongs to
     * the same point. For example, three points give eight arrays of length 3.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("trackId", trackId);
        // Passing a zero-length Sample array makes toArray return a new Sample array of the list's
        // size.
        Sample[] points2 = (Sample[]) points.toArray(new Sample[0]);
        
        long ids[] = new long[points2.length];
        double lats[] = new double[points2.length];
        double lons[] = new double[points2.length];
        double speeds[] = new double[points2.length];
        int bearings[] = new int[points2.length];
        double[] dists = new double[points2.length];
        long[] times = new long[points2.length];
        int[] durations = new int[points2.length];
        for (int i= 0; i<points2.length; i++) {
        	Sample point = points2[i];
        	ids[i] = point.getId();
        	lats[i] = point.getLatitude();
        	lons[i] = point.getLongitude();
        	speeds[i] = point.getSpeed();
        	bearings[i] = point.getBearing();
        	dists[i] = point.getDistance();
        	times[i] = point.getTime();
        	durations[i] = point.getDuration();
        }
       
		bundle.putLongArray("ids", ids);
		bundle.putDoubleArray("lats", lats);
		bundle.putDoubleArray("lons", lons);
		bundle.putDoubleArray("speeds", speeds);
		bundle.putIntArray("bearings", bearings);
		bundle.putDoubleArray("distances", dists);
		bundle.putLongArray("times", times);
		bundle.putIntArray("durations", durations);
		
        
    }
}
