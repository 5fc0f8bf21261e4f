/*
 * Heart rate screen that reports device type 0 and scans with the heart rate plugin's async scan
 * controller. Its HeartRateScanHandler adds new monitors to the list and reports the search
 * outcome.
 */
package com.braretia.android.antplus.activity;

import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc;
import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController;

public class HeartRateActivity extends AntPlusActivity {

    AsyncScanController scanController;

	public HeartRateActivity() {
	}

	/* (non-Javadoc)
	 * @see com.braretia.android.antplus.activity.AntPlusActivity#getDeviceType()
	 */
	@Override
	protected int getDeviceType() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.braretia.android.antplus.activity.AntPlusActivity#startScan()
	 */
	@Override
	protected void startScan() {
        scanController = AntPlusHeartRatePcc.requestAsyncScanController(this, 0, new HeartRateScanHandler(this));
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
