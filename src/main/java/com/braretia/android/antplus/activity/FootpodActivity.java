/*
 * Footpod screen that reports device type 1 and scans with the stride plugin's async scan
 * controller. Its FootpodScanHandler adds new sensors to the list and reports the search outcome.
 */
package com.braretia.android.antplus.activity;

import com.dsi.ant.plugins.antplus.pcc.AntPlusStrideSdmPcc;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController;

public class FootpodActivity extends AntPlusActivity {
	
    AsyncScanController scanController;

	public FootpodActivity() {
	}

	/* (non-Javadoc)
	 * @see com.braretia.android.antplus.activity.AntPlusActivity#getDeviceType()
	 */
	@Override
	protected int getDeviceType() {
		return 1;
	}

	/* (non-Javadoc)
	 * @see com.braretia.android.antplus.activity.AntPlusActivity#startScan()
	 */
	@Override
	protected void startScan() {
        scanController = AntPlusStrideSdmPcc.requestAsyncScanController(this, 0, new FootpodScanHandler(this));
	}

	/* (non-Javadoc)
	 * @see com.braretia.android.antplus.activity.AntPlusActivity#stopScan()
	 */
	@Override
	protected void stopScan() {
        // Null until a scan starts, but connectDevice and onDestroy call this regardless, so the
        // check avoids a failure when no scan was opened.
        if (scanController!=null) scanController.closeScanController();
	}

}
