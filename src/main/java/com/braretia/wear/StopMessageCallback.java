/*
 * Logs the outcome of sending STOP from StopWorkoutService: a failure logs the status, and a
 * success names the target node passed at construction.
 */
package com.braretia.wear;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;

class StopMessageCallback implements ResultCallback<MessageApi.SendMessageResult> {

    final StopWorkoutService service;
    final String nodeName;
    
    StopMessageCallback(StopWorkoutService service, String nodeName) {
        this.service = service;
        this.nodeName = nodeName;
    }

    @Override
    public void onResult(MessageApi.SendMessageResult sendMessageResult) {
        // Neither branch retries or calls back into the service; the log is the only record of the
        // result.
        if (!sendMessageResult.getStatus().isSuccess()) {
            Log.i("StopWorkoutService", "ERROR: failed to send STOP: " + sendMessageResult.getStatus());
        } else {
            Log.i("StopWorkoutService", "Sent STOP ok to " + nodeName);
        }
    }
}
