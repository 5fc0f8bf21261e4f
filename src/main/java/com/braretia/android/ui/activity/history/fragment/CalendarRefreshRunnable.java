/*
 * Posted by the calendar fragment so populateCalendar runs on the handler's thread after the
 * loader has filled in tracks.
 */
package com.braretia.android.ui.activity.history.fragment;

class CalendarRefreshRunnable implements Runnable {
    final CalendarFragment fragment;

    CalendarRefreshRunnable(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.populateCalendar();
    }
}
