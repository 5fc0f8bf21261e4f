package com.braretia.android.antplus.activity;

import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.AsyncScanResultDeviceInfo;

class AddCadenceDeviceRunnable
    implements Runnable
{

    final CadenceScanHandler handler;
    final AsyncScanResultDeviceInfo info;

    AddCadenceDeviceRunnable(CadenceScanHandler handler,
            AsyncScanResultDeviceInfo info)
    {
        this.handler = handler;
        this.info = info;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // b() becomes the id and a() becomes the name shown in the row.
        handler.activity.devices.add(new AntDevice(info.b(), info.a()));
        // Refresh after adding so the list shows the new device.
        handler.activity.adapter.refresh();
    }

}
