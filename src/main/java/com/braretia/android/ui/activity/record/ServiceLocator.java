/*
 * Static access point to the recording service. getService returns whatever instance is held,
 * possibly null; isRunning also requires it to be recording; startService sends the launch options
 * as intent extras.
 */
package com.braretia.android.ui.activity.record;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ServiceLocator {
    
    static AppService service;

    public ServiceLocator() { 
    }

    public static AppService getService() { 
        return service;
    }
    
    public static synchronized void startService(Context context, boolean live, int resumeId, boolean indoor, boolean training) { 
        Intent intent = new Intent(context, AppService.class);
        intent.putExtra("live", live);
        intent.putExtra("indoor", indoor);
        intent.putExtra("resumeID", resumeId);       
        // The training flag travels under the key demo.
        intent.putExtra("demo", training);
        Log.i("AppService", "createAndStart "+live);
        
        context.startService(intent);
    }

    public static boolean isRunning() {
        return service != null && service.isRecording();
    }

}
