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
        // The device number becomes the id and the display name the one shown in the row.
        handler.activity.devices.add(new AntDevice(info.getAntDeviceNumber(), info.getDeviceDisplayName()));
        // Refresh after adding so the list shows the new device.
        handler.activity.adapter.refresh();
    }

}
