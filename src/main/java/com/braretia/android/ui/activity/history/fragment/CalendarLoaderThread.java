/*
 * Runs off the UI thread to resolve the account for the stored credentials, then fetch the
 * calendar entries for the fragment's month and year. It writes response and tracks directly into
 * the fragment. When no account is found it routes to onChildSelected, and an XmlException routes
 * to onGroupSelected. The hide-progress runnable is posted in the finally block, so the spinner is
 * cleared on every path.
 */
package com.braretia.android.ui.activity.history.fragment;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braretia.android.Credentials;
import com.braretia.android.ui.activity.DrawerStateListener;
import com.braretia.android.xml.XmlException;
import com.braretia.android.xml.XmlLoader;
import com.braretia.android.xml.data.TrackMetaCatalog;

class CalendarLoaderThread extends Thread {
    final CalendarFragment fragment;
    final Credentials credentials;
    final Handler handler;

    CalendarLoaderThread(CalendarFragment fragment, Credentials credentials, Handler handler) {
        this.fragment = fragment;
        this.credentials = credentials;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // Without credentials the response stays at its current value, which is null unless an
            // earlier load set it.
            if (credentials.hasCredentials()) {
                fragment.response = XmlLoader.getAccount(credentials).getValue();
                // An empty account value is treated the same as none.
                if (fragment.response != null
                        && fragment.response.length() == 0) {
                    fragment.response = null;
                }
            }
            // No account: the activity, which must implement DrawerStateListener, is told via
            // onChildSelected with this page's offset; a failed cast or call is only logged.
            if (fragment.response == null) {
                try {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        ((DrawerStateListener) activity)
                                .onChildSelected(fragment.monthOffset);
                    }
                } catch (Exception e2) {
                    Log.e("CalendarFragment", "invalidCredentials failed", e2);
                }
            } else {
                // The account value is passed as the first argument to getCalendar, along with the
                // month (0-based, as Calendar gives it) and the year.
                TrackMetaCatalog catalog = XmlLoader.getCalendar(fragment.response,
                        fragment.month, fragment.year);
                fragment.tracks = catalog.getEntries();
                // postTracks queues the redraw on the handler and marks the fragment loaded.
                fragment.postTracks(handler);
            }
        } catch (XmlException e) {
            SherlockFragmentActivity activity = fragment.getSherlockActivity();
            if (activity != null) {
                ((DrawerStateListener) activity)
                        .onGroupSelected(fragment.monthOffset);
            }
        } finally {
            handler.post(fragment.hideProgress);
        }
    }
}
