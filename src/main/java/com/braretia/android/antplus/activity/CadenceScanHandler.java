package com.braretia.android.antplus.activity;

import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.AsyncScanResultDeviceInfo;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusBikeSpdCadCommonPcc.BikeSpdCadAsyncScanResultDeviceInfo;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusBikeSpdCadCommonPcc.IBikeSpdCadAsyncScanResultReceiver;

import java.util.Iterator;

class CadenceScanHandler
    implements IBikeSpdCadAsyncScanResultReceiver
{
    
    final BikeCadenceActivity activity;
    
    CadenceScanHandler(BikeCadenceActivity activity)
    {
        this.activity = activity;
    }

    // Request result from the scan
    @Override
    public void onSearchStopped(RequestAccessResult result) {
        activity.handleRequestResult(result);
    }

    // A sensor was found by the scan
    @Override
    public void onSearchResult(BikeSpdCadAsyncScanResultDeviceInfo result) {
        AsyncScanResultDeviceInfo resultInfo = result.resultInfo;
        Log.i("BikeCadenceActivity", "Found device id:" + resultInfo.getDeviceDisplayName());
        // Matched on the number, the value AddCadenceDeviceRunnable stores as the device id, so a sensor
        // seen again is not listed twice.
        for (Iterator iterator = activity.devices.iterator(); iterator.hasNext();)
        {
            AntDevice device = (AntDevice)iterator.next();
            if (device.getId() == resultInfo.getAntDeviceNumber()) {
                return;
            }
        }
         
        // New rows are added on the UI thread, because the list backs the adapter.
        activity.runOnUiThread(
                new AddCadenceDeviceRunnable(this, resultInfo));
    }

}
