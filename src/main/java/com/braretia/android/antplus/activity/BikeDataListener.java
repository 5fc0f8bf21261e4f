package com.braretia.android.antplus.activity;

import com.dsi.ant.plugins.antplus.pcc.ed;

class BikeDataListener
    implements ed
{

    final BikeActivity activity;
    
    BikeDataListener(BikeActivity act)
    {
        activity = act;
    }

    @Override
    public void a(int id, int value)
    {
        // Data values are not used; each callback posts a runnable that does nothing.
        activity.runOnUiThread(new NoOpRunnable(this));
    }

}
