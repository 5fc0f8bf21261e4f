/*
 * Receives the result of a data item put on behalf of SensorService and produces no output unless
 * the put failed.
 */
package com.braretia.wear;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

class SensorSendCallback implements ResultCallback<DataApi.DataItemResult> {
    
    final SensorService service;

    SensorSendCallback(SensorService service) {
        this.service = service;
    }

    /**
     * Logs only when getStatus().isSuccess() returns false; a true result produces no output.
     */
    @Override
    public void onResult(DataApi.DataItemResult sendMessageResult) {
        if (!sendMessageResult.getStatus().isSuccess()) {
        	// On this branch the status flag appended to the message is always false.
        	Log.i("SensorService", "HR Sending was successful: " + sendMessageResult.getStatus().isSuccess());
        }
	}
	
}
