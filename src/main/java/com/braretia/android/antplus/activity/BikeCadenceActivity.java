/*
 * Bike cadence screen that reports device type 3 and scans with the cadence plugin's async scan
 * controller, whose CadenceScanHandler lists new sensors. stopScan closes the controller only if a
 * scan was opened, since it can be called before any scan.
 */
package com.braretia.android.antplus.activity;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController;

public class BikeCadenceActivity
    extends AntPlusActivity
{

    AsyncScanController scanController;

    public BikeCadenceActivity()
    {
    }

    @Override
    protected int getDeviceType()
    {
        return 3;
    }

    @Override
    protected void startScan()
    {
        scanController = AntPlusBikeCadencePcc.requestAsyncScanController(this, 0,
                new CadenceScanHandler(this));
    }

    @Override
    protected void stopScan()
    {
        if(scanController != null)
            scanController.closeScanController();
    }

}
