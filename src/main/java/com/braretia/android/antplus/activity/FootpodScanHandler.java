package com.braretia.android.antplus.activity;

import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.AsyncScanResultDeviceInfo;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.IAsyncScanResultReceiver;

import java.util.Iterator;

class FootpodScanHandler
implements IAsyncScanResultReceiver
{
final FootpodActivity activity;

FootpodScanHandler(FootpodActivity activity) {
    this.activity = activity;
}

// Request result from the scan
@Override
public void onSearchStopped(RequestAccessResult result) {
        activity.handleRequestResult(result);
}

// A sensor was found by the scan
@Override
public void onSearchResult(AsyncScanResultDeviceInfo resultInfo) {
    Log.i("FootpodActivity", "Found device :" + resultInfo.getDeviceDisplayName());
    for (Iterator iterator = activity.devices.iterator(); iterator.hasNext();)
    {
        AntDevice device = (AntDevice)iterator.next();
        // Matched on the number, the value stored as the device id, so a footpod found again is not
        // listed twice.
        if (device.getId() == resultInfo.getAntDeviceNumber()) {
            return;
        }
    }
     
    // New rows are added on the UI thread, because the list backs the adapter.
    activity.runOnUiThread(
            new AddFootpodDeviceRunnable(this, resultInfo));
}

}
