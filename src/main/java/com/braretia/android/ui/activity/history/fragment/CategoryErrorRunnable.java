/*
 * Posted runnable that returns the drawer to group 0 when category loading must be abandoned. The
 * activity must implement DrawerStateListener.
 */
package com.braretia.android.ui.activity.history.fragment;

import android.support.v4.app.FragmentActivity;

import com.braretia.android.ui.activity.DrawerStateListener;

class CategoryErrorRunnable implements Runnable {
    final CategoryListFragment fragment;

    CategoryErrorRunnable(
            CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity, so the call is skipped rather than failing.
        if (activity != null) {
            ((DrawerStateListener) activity).onGroupSelected(0);
        }
    }
}
