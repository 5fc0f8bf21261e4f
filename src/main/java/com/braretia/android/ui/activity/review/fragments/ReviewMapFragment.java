/*
 * Feeds replay points to ReplayFragment from the dashboard's track. prepareData loads every
 * summary into an array, and loadPoint returns one by index, clamping an index outside the array
 * to the first or last point and setting endReached.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.braretia.android.geo.Summary;
import com.braretia.android.geo.Track;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.ui.activity.review.ReviewDashboardActivity;

public class ReviewMapFragment extends ReplayFragment {
	ReviewDashboardActivity dashboard;
    private Summary[] points;

    @Override
    protected TrackSummary loadPoint(int point) {
    	Summary summary = null;
    	endReached = false;
        // Example with 10 points: index 4 returns points[4]; index -1 returns points[0] and index
        // 12 returns points[9], both with endReached set.
        if(point>=0 && point<points.length ) {
            summary = points[point];
        } else if(point<=0 ) {
        	endReached = true;
        	summary = points[0];
        } else if(point>=points.length ) {
        	endReached = true;
        	summary = points[points.length-1];
        }
        return summary;
    }
    
    
	
	/**
	 * @return the log tag for this fragment.
	 */
	@Override
	public String logTag(){
		return "ReviewMapV2Fragment";
    }
   
	@Override
    public void prepareData() {
		trackData = dashboard.getTrack();
		points =(Summary[]) ((Track)trackData).loadPoints().toArray(new Summary[0]);
    }

        
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
		// The host must be a ReviewDashboardActivity, or this cast fails.
		dashboard = (ReviewDashboardActivity)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
}
