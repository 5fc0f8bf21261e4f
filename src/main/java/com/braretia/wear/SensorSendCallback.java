package com.braretia.wear;

import android.util.Log;

import com.google.android.gms.common.api.n;
import com.google.android.gms.wearable.b;

class SensorSendCallback implements n<b> {
    
    final SensorService service;

    SensorSendCallback(SensorService service) {
        this.service = service;
    }

    /**
     * Logs only when a().e() returns false; a true result produces no output.
     */
    @Override
    public void a(b sendMessageResult) {
        if (!sendMessageResult.a().e()) {
        	Log.i("SensorService", "HR Sending was successful: " + sendMessageResult.a().e());
        }
	}
	
}
