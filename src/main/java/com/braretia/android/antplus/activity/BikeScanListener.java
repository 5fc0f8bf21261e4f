package com.braretia.android.antplus.activity;

import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.a.e;
import com.dsi.ant.plugins.antplus.pcc.a.g;
import com.dsi.ant.plugins.antplus.pcc.ee;
import com.dsi.ant.plugins.antplus.pcc.ef;
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult;

import java.util.Iterator;

class BikeScanListener
    implements ef
{
    final BikeActivity activity;
    
    BikeScanListener(BikeActivity activity)
    {
        this.activity = activity;
    }

    // Request result from the search
    @Override
    public void a(g resultcode)
    {
        activity.handleRequestResult(resultcode);
    }

    // Service status; nothing is done with it
    @Override
    public void a(ee status ) {
            if (status == ee.UNAVAILABLE || status != ee.UNKNOWN_OLDSERVICE) {
            }
        }

    // A sensor was found by the search
    @Override
    public void a(MultiDeviceSearchResult result) {
        (new SearchResultHolder(activity)).result = result;
        // Only a combined speed and cadence result counts as combined; speed-only results do not.
        boolean combined = result.a() == e.BIKE_SPDCAD;
        Log.i("BikeActivity", "saving current device. Device number:" + result.b()
                + " Device Display Name:" + result.c() + " Combined Sensor:" + combined);
        // A device that is already listed only gets its combined flag updated, and no second row
        // is added.
        for (Iterator iterator = activity.devices.iterator(); iterator.hasNext();)
        {
            AntDevice device = (AntDevice)iterator.next();
            if (device.getId() == result.b()) {
                device.setCombined(combined);
                return;
            }
        }
         
        // New rows are added on the UI thread, because the list backs the adapter.
        activity.runOnUiThread(new AddBikeDeviceRunnable(this, result, combined));
    }

}
