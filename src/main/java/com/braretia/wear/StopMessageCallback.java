package com.braretia.wear;

import android.util.Log;

import com.google.android.gms.common.api.n;
import com.google.android.gms.wearable.m;

class StopMessageCallback implements n<m> {

    final StopWorkoutService service;
    /**
     * Used only in the success log message.
     */
    final String nodeName;
    
    StopMessageCallback(StopWorkoutService service, String nodeName) {
        this.service = service;
        this.nodeName = nodeName;
    }

    /**
     * Only logs the outcome; a failed send is not retried here.
     */
    @Override
    public void a(m sendMessageResult) {
        if (!sendMessageResult.a().e()) {
            Log.i("StopWorkoutService", "ERROR: failed to send STOP: " + sendMessageResult.a());
        } else {
            Log.i("StopWorkoutService", "Sent STOP ok to " + nodeName);
        }
    }
}
