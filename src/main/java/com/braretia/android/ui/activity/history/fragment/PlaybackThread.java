/*
 * Polls for live track points on a background thread while the fragment's livePlay flag stays
 * true. Each pass calls resetSpeed, stores the result in currentPoint and posts pointUpdater to
 * handler2, so the UI work runs on the handler's thread and not here. A null point stops the loop
 * by clearing livePlay. An XmlException is only logged, and the loop tries again after a 5-second
 * sleep.
 */
package com.braretia.android.ui.activity.history.fragment;

import android.util.Log;

import com.braretia.android.PreferenceStore;
import com.braretia.android.xml.XmlException;

class PlaybackThread extends Thread {

    final TrackMapFragment fragment;
    PlaybackThread(TrackMapFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // loop until live flag is false
            while(fragment.livePlay) {
                try {
                    // resetSpeed blocks on the network and shows the progress spinner before the
                    // call and clears it after, so each pass also drives the spinner.
                    fragment.currentPoint = fragment.resetSpeed();
                    if (fragment.currentPoint != null) {
                        fragment.handler2.post(fragment.pointUpdater);
                    }
                    else {
                        // Clearing the flag here also skips the sleep below, because the check at
                        // the end of the pass sees false and the thread exits at once.
                        fragment.livePlay = false;
                        if (PreferenceStore.isDebugBuild()) {
                            Log.i(fragment.logTag(), "Replay no point to play"); 
                        }
                    }
                } catch (XmlException e) {
                    if (PreferenceStore.isDebugBuild()) {
                        Log.e(fragment.logTag(), "Playback network error", e);
                    }
                }
                
                if (fragment.livePlay) {
                    // sleep for 5 seconds and retry
                  sleep(5 * 1000);
                }
                
            }
            fragment.livePlay = false;
            if (PreferenceStore.isDebugBuild()) {
                Log.i(fragment.logTag(), "Replay Finished");
            }
        } catch (Throwable e) {
            if (PreferenceStore.isDebugBuild()) {
                Log.e(fragment.logTag(), "tracking failed", e);
            }
        }
        
      
    }
}
