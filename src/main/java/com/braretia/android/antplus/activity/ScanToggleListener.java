/*
 * Starts a device scan when the enable toggle is switched on, setting the activity's scanning flag
 * before the subclass scan begins.
 */
package com.braretia.android.antplus.activity;

import android.util.Log;
import android.widget.CompoundButton;

class ScanToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
    final AntPlusActivity activity;

    ScanToggleListener(AntPlusActivity activity1)
    {
        activity = activity1;
    }

    /* (non-Javadoc)
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Unchecking does nothing here, and a check while a scan runs is ignored.
        // handleRequestResult clears scanning, so a new scan starts only after the last search has
        // reported its result.
        if(!flag || ((AntPlusActivity) (activity)).scanning)
            return;
        activity.scanning = true;
        activity.startScan();
        Log.i("AntPlusActivity", "Requesting scan");
    }
}
