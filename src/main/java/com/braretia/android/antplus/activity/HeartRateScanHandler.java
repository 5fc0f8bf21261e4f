package com.braretia.android.antplus.activity;

import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.a.g;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.AsyncScanResultDeviceInfo;
import com.dsi.ant.plugins.antplus.pccbase.ad;

import java.util.Iterator;

class HeartRateScanHandler
    implements ad
{
    
    final HeartRateActivity activity;
    
    HeartRateScanHandler(HeartRateActivity activity)
    {
        this.activity = activity;
    }

    // Request result from the scan
    @Override
    public void a(g result) {
        activity.handleRequestResult(result);
    }

    // A sensor was found by the scan
    @Override
    public void a(AsyncScanResultDeviceInfo resultInfo) {
        Log.i("HeartRateActivity", "Found device id:" + resultInfo.a());
        for (Iterator iterator = activity.devices.iterator(); iterator.hasNext();)
        {
            AntDevice device = (AntDevice)iterator.next();
            // Matched on b(), the value stored as the device id, so a monitor found again is not
            // listed twice.
            if (device.getId() == resultInfo.b()) {
                return;
            }
        }
         
        // New rows are added on the UI thread, because the list backs the adapter.
        activity.runOnUiThread(
                new AddHeartRateDeviceRunnable(this, resultInfo));
    }

}
