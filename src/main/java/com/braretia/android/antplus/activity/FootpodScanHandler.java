package com.braretia.android.antplus.activity;

import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.a.g;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.AsyncScanResultDeviceInfo;
import com.dsi.ant.plugins.antplus.pccbase.ad;

import java.util.Iterator;

class FootpodScanHandler
implements ad
{
final FootpodActivity activity;

FootpodScanHandler(FootpodActivity activity) {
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
    Log.i("FootpodActivity", "Found device :" + resultInfo.a());
    for (Iterator iterator = activity.devices.iterator(); iterator.hasNext();)
    {
        AntDevice device = (AntDevice)iterator.next();
        // Matched on b(), the value stored as the device id, so a footpod found again is not
        // listed twice.
        if (device.getId() == resultInfo.b()) {
            return;
        }
    }
     
    // New rows are added on the UI thread, because the list backs the adapter.
    activity.runOnUiThread(
            new AddFootpodDeviceRunnable(this, resultInfo));
}

}
