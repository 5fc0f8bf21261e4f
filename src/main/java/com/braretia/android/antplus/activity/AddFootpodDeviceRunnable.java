package com.braretia.android.antplus.activity;

import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.AsyncScanResultDeviceInfo;

class AddFootpodDeviceRunnable
    implements Runnable
{

    final FootpodScanHandler handler;
    final AsyncScanResultDeviceInfo info;

    AddFootpodDeviceRunnable(FootpodScanHandler handler,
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
        handler.activity.adapter.refresh();
    }

}
