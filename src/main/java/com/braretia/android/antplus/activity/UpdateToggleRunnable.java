/*
 * Sets the activity's enable toggle to match its scanning flag; it is posted on resume and when a
 * search stops.
 */
package com.braretia.android.antplus.activity;

class UpdateToggleRunnable
    implements Runnable
{

    final AntPlusActivity activity;

    UpdateToggleRunnable(AntPlusActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
          ((AntPlusActivity)activity).enableToggle.setChecked(
                  activity.scanning);
    }

}
