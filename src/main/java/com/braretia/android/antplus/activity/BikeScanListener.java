/*
 * Receives MultiDeviceSearch callbacks for BikeActivity. The stop result goes to
 * handleRequestResult. Each found sensor is either merged into a device already in the list or
 * posted to the UI thread as a new row.
 */
package com.braretia.android.antplus.activity;

import android.util.Log;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.RssiSupport;
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.SearchCallbacks;
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult;

import java.util.Iterator;

class BikeScanListener
    implements SearchCallbacks
{
    final BikeActivity activity;
    
    BikeScanListener(BikeActivity activity)
    {
        this.activity = activity;
    }

    // Request result from the search
    @Override
    public void onSearchStopped(RequestAccessResult resultcode)
    {
        activity.handleRequestResult(resultcode);
    }

    // Service status; nothing is done with it
    @Override
    public void onSearchStarted(RssiSupport status ) {
            if (status == RssiSupport.UNAVAILABLE || status != RssiSupport.UNKNOWN_OLDSERVICE) {
            }
        }

    // A sensor was found by the search
    @Override
    public void onDeviceFound(MultiDeviceSearchResult result) {
        (new SearchResultHolder(activity)).result = result;
        // Only BIKE_SPDCAD counts as combined; a BIKE_SPD result gives false.
        boolean combined = result.getAntDeviceType() == DeviceType.BIKE_SPDCAD;
        Log.i("BikeActivity", "saving current device. Device number:" + result.getAntDeviceNumber()
                + " Device Display Name:" + result.getDeviceDisplayName() + " Combined Sensor:" + combined);
        // Matching is on the device number, the value stored as the id. For example, a saved
        // device loaded with combined false and then found as BIKE_SPDCAD has its flag set to true
        // in place. Because onCreate put the saved device object itself into the list, the next
        // connect uses the new flag.
        for (Iterator iterator = activity.devices.iterator(); iterator.hasNext();)
        {
            AntDevice device = (AntDevice)iterator.next();
            if (device.getId() == result.getAntDeviceNumber()) {
                device.setCombined(combined);
                return;
            }
        }
         
        activity.runOnUiThread(new AddBikeDeviceRunnable(this, result, combined));
    }

}
