/*
 * Posted by the calendar loader on every path to turn off the activity's indeterminate progress
 * indicator. Any exception, for example when the fragment has no activity left, is caught and
 * dropped.
 */
package com.braretia.android.ui.activity.history.fragment;

class CalendarHideProgressRunnable implements Runnable {
    final CalendarFragment fragment;

    CalendarHideProgressRunnable(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.getSherlockActivity()
                    .setSupportProgressBarIndeterminateVisibility(false);
        } catch (Exception e1) {
        }
    }
}
