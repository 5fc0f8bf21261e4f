/*
 * Bike speed screen that reports device type 2. It searches with one MultiDeviceSearch for both
 * combined speed/cadence sensors and speed-only sensors, so BikeScanListener can mark which found
 * sensors are combined before they are listed.
 */
package com.braretia.android.antplus.activity;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch;
import com.dsi.ant.plugins.antplus.pcc.IntPairListener;
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.SearchCallbacks;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController;

import java.util.EnumSet;

public class BikeActivity extends AntPlusActivity
{
	
    AsyncScanController scanController;
    MultiDeviceSearch sensorController;


    
    private SearchCallbacks scanListener = new BikeScanListener(this);
    
    private IntPairListener dataListener = new BikeDataListener(this);


    public BikeActivity()
    {
    }

    @Override
    protected int getDeviceType()
    {
        return 2;
    }

    @Override
    protected void startScan()
    {
        startDeviceSearch();
    }

    @Override
    protected void stopScan()
    {
        if(scanController != null) 
            scanController.closeScanController();
        if(sensorController != null) {
            sensorController.close();
        }
    }

    // Searches for combined speed/cadence and speed-only sensors
    protected void startDeviceSearch()
    {
        EnumSet set = EnumSet.of(DeviceType.BIKE_SPDCAD, DeviceType.BIKE_SPD);
        // Each call creates a new search and keeps only the latest one in sensorController, which
        // is the one stopScan closes. Found devices and the stop result go to scanListener, and
        // int pairs go to dataListener.
        sensorController = new MultiDeviceSearch(this, set, scanListener, dataListener);
    }

}
