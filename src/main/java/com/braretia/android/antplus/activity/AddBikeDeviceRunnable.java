/*
 * Adds one bike search result to BikeActivity's device list as an AntDevice, keeping the combined
 * flag that BikeScanListener worked out, then refreshes the adapter. It is posted to the UI thread
 * so the list changes there.
 */
package com.braretia.android.antplus.activity;

import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult;

class AddBikeDeviceRunnable
    implements Runnable
{

    final MultiDeviceSearchResult result;
    final boolean combined;
    final BikeScanListener scanListener;

    AddBikeDeviceRunnable(BikeScanListener scanListener, 
            MultiDeviceSearchResult result, boolean combined)
    {
        this.scanListener = scanListener;
        this.result = result;
        this.combined = combined;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        scanListener.activity.devices.add(new AntDevice(result.getAntDeviceNumber(), result.getDeviceDisplayName(), combined));
        scanListener.activity.adapter.refresh();
    }

}
