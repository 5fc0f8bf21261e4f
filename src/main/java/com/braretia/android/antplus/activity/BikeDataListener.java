/*
 * Receives int pairs from the bike search and posts a NoOpRunnable to the UI thread for each; the
 * values are not read.
 */
package com.braretia.android.antplus.activity;

import com.dsi.ant.plugins.antplus.pcc.IntPairListener;

class BikeDataListener
    implements IntPairListener
{

    final BikeActivity activity;
    
    BikeDataListener(BikeActivity act)
    {
        activity = act;
    }

    @Override
    public void onIntPair(int id, int value)
    {
        activity.runOnUiThread(new NoOpRunnable(this));
    }

}
