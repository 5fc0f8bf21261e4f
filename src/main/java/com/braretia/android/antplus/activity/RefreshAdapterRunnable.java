/*
 * Refreshes an activity's device adapter when run; onConnectionChanged posts it so the list
 * redraws on the UI thread.
 */
package com.braretia.android.antplus.activity;

class RefreshAdapterRunnable
    implements Runnable
{

    final AntPlusActivity activity;
    
    RefreshAdapterRunnable(AntPlusActivity activity)
    {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        activity.adapter.refresh();
    }

}
