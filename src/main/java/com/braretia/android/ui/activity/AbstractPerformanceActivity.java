/*
 * Turns an activity's result map into performance rows shown in a list screen. parseResults reads
 * string values keyed by a prefix plus each distance or duration label, builds one
 * PerformanceEntry for each label that has both values, counts new personal bests, and passes the
 * list to showResults. showResults sets the adapter and may pop up a dialog. onStop dismisses a
 * showing progress dialog and finishes the activity.
 */
package com.braretia.android.ui.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.util.Log;

import com.braretia.common.model.ActivityData;
import com.braretia.common.performance.PerformanceKeys;
import com.braretia.android.PerformanceEntry;
import com.braretia.android.ui.adapter.PerformanceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract  class AbstractPerformanceActivity  extends ListActivity 
{ 
	
	/**
	 * Dismissed in onStop when it is showing; nothing in this class assigns it, so it stays null
	 * unless a subclass sets it.
	 */
	protected ProgressDialog progressDialog;
	
	 

    /**
     * Every list element must be a PerformanceEntry for the array conversion to work. A dialog
     * appears only for an empty list or when at least one best was beaten; for example, pbs 0 with
     * three entries shows the list with no dialog.
     */
    public void showResults(int pbs, String path, List list) {
        try {
            setListAdapter(new PerformanceAdapter(this, (PerformanceEntry[])list.toArray(new PerformanceEntry[0])));
			
            String message=null;
            if (list.isEmpty()) {
                message="Activity too short";
            }else if (pbs>0) {
                message = "You beat "+pbs+" personal bests for "+path + " (provisional only)";
            } 
            if (message!=null){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message)
                    .setCancelable(true)
                    .setNegativeButton("OK",
                        new DismissClickListener(this));
                AlertDialog alert = builder.create(); 
                alert.show();
            }
        } catch (Throwable e) {
        }
    }
    
    /**
     * When getResults() returns null, nothing happens: no list and no dialog. Values are cast to
     * String while copying, so a non-string value throws ClassCastException here.
     */
    public void parseResults(String path, ActivityData activityData) {
        
        if (activityData.getResults()!=null) {
            Iterator i = activityData.getResults().keySet().iterator();
            HashMap params = new HashMap();
            while (i.hasNext()) {
                String key = (String) i.next();
                params.put(key,(String) activityData.getResults().get(key));
            }
            List<PerformanceEntry> list = new ArrayList<PerformanceEntry>();
            int pbs=0;
            // Distance labels pair speed with pace. For a label L, the keys read are maxSpeedL,
            // maxPaceL, pbL and scoreL; for example, speed "12.5" and pace "4:48" give the value
            // "12.5 / 4:48" titled "Max L".
            for ( int j = 0; j < PerformanceKeys.distanceLabels.length; j++) {
                String score = (String) params.get("maxSpeed"+PerformanceKeys.distanceLabels[j]);
                String pace = (String) params.get("maxPace"+PerformanceKeys.distanceLabels[j]);
                String pb = (String) params.get("pb"+PerformanceKeys.distanceLabels[j]);
                String position = (String) params.get("score"+PerformanceKeys.distanceLabels[j]);
              
                
                if (score!=null && pace!=null) {
                    String key = score+" / "+pace;
                    String label = "Max "+PerformanceKeys.distanceLabels[j];
                    Log.i("AbstractPerformanceActivity",label+" "+key);

                    String text;
                    boolean newPb;
                    // Only the exact string "true" counts as a new best. Anything else, including
                    // null, shows the stored best built from the pbmaxSpeed and pbmaxPace keys.
                    if ("true".equals(pb)) {
                        text ="New Personal Best";
                        pbs++;
                        newPb=true;
                    } else {
                        text ="PB "+params.get("pbmaxSpeed"+PerformanceKeys.distanceLabels[j]) + " / "+params.get("pbmaxPace"+PerformanceKeys.distanceLabels[j]);
                        newPb=false;
                    }
                    PerformanceEntry entry = new PerformanceEntry();
                    entry.setTitle(label);
                    entry.setValue(key);
                    entry.setNewPersonalBest(newPb);
                    entry.setPersonalBestText(text);
                    // A missing or non-numeric position makes parseInt throw
                    // NumberFormatException, so the entry keeps its default score.
                    try{entry.setScore(Integer.parseInt(position));}catch(NumberFormatException e){}
                    list.add(entry);
                }
            }
            // Works like the distance loop, but pairs speed with maximum distance and takes the
            // stored best from pbmaxDistance. Duration rows come after all distance rows.
            for ( int j = 0; j < PerformanceKeys.durationLabels.length; j++) {
                String score = (String) params.get("maxSpeed"+PerformanceKeys.durationLabels[j]);
                String distance = (String) params.get("maxDistance"+PerformanceKeys.durationLabels[j]);
                String pb = (String) params.get("pb"+PerformanceKeys.durationLabels[j]);
                String position = (String) params.get("score"+PerformanceKeys.durationLabels[j]);
                if (score!=null && distance!=null) {
                    String key = score+" / "+distance;
                    String label = "Max "+PerformanceKeys.durationLabels[j];
                    Log.i("AbstractPerformanceActivity",label+" "+key);
                    String text;
                    boolean newPb;
                    if ("true".equals(pb)) {
                        text ="New Personal Best";
                        pbs++;
                        newPb=true;
                    } else {
                        text ="PB "+params.get("pbmaxSpeed"+PerformanceKeys.durationLabels[j]) + " / "+params.get("pbmaxDistance"+PerformanceKeys.durationLabels[j]);
                        newPb=false;
                    }
                    PerformanceEntry entry = new PerformanceEntry();
                    entry.setTitle(label);
                    entry.setValue(key);
                    entry.setNewPersonalBest(newPb);
                    entry.setPersonalBestText(text);
                    try{entry.setScore(Integer.parseInt(position));}catch(NumberFormatException e){}
                    list.add(entry);
                }
            }
            showResults(pbs, path,list);
        }
    } 
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing here keeps a showing dialog from outliving the activity's window.
		if (progressDialog!=null&&progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Finishing on every stop means leaving this screen closes it instead of keeping it in the
		// back stack.
		finish();
	}
	
	
	

    
}
