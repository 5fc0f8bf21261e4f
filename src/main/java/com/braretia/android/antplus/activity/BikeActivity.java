package com.braretia.android.antplus.activity;

import com.dsi.ant.plugins.antplus.pcc.a.e;
import com.dsi.ant.plugins.antplus.pcc.ea;
import com.dsi.ant.plugins.antplus.pcc.ed;
import com.dsi.ant.plugins.antplus.pcc.ef;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController;

import java.util.EnumSet;

public class BikeActivity extends AntPlusActivity
{
	
    AsyncScanController scanController;
    ea sensorController;


    
    private ef scanListener = new BikeScanListener(this);
    
    private ed dataListener = new BikeDataListener(this);


    public BikeActivity()
    {
    }

    @Override
    protected int getDeviceType()
    {
        // Device type 2 selects this screen's entries in AntPlusManager and the saved preferences.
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
            scanController.a();
        // Both controllers are null-checked, since stopScan can run before any search has started.
        if(sensorController != null) {
            sensorController.a();
        }
    }

    // Searches for combined speed/cadence and speed-only sensors
    protected void startDeviceSearch()
    {
        EnumSet set = EnumSet.of(e.BIKE_SPDCAD, e.BIKE_SPD);
        // Every search makes a new controller, and the same scan and data listeners are reused.
        sensorController = new ea(this, set, scanListener, dataListener);
    }

}
