package com.braretia.android.antplus.activity;

import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.a.g;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.AsyncScanResultDeviceInfo;
import com.dsi.ant.plugins.antplus.pccbase.l;
import com.dsi.ant.plugins.antplus.pccbase.n;

import java.util.Iterator;

class CadenceScanHandler
    implements n
{
    
    final BikeCadenceActivity activity;
    
    CadenceScanHandler(BikeCadenceActivity activity)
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
    public void a(l result) {
        AsyncScanResultDeviceInfo resultInfo = result.b;
        Log.i("BikeCadenceActivity", "Found device id:" + resultInfo.a());
        // Matched on b(), the value AddCadenceDeviceRunnable stores as the device id, so a sensor
        // seen again is not listed twice.
        for (Iterator iterator = activity.devices.iterator(); iterator.hasNext();)
        {
            AntDevice device = (AntDevice)iterator.next();
            if (device.getId() == resultInfo.b()) {
                return;
            }
        }
         
        // New rows are added on the UI thread, because the list backs the adapter.
        activity.runOnUiThread(
                new AddCadenceDeviceRunnable(this, resultInfo));
    }

}
