/*
 * Posted runnable that hides the activity's indeterminate progress indicator after categories have
 * loaded.
 */
package com.braretia.android.ui.activity.history.fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;

class CategoryHideProgressRunnable implements Runnable {
    final CategoryListFragment fragment;

    CategoryHideProgressRunnable(CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SherlockFragmentActivity activity = fragment.getSherlockActivity();
        // Skipped when the fragment is detached and getSherlockActivity returns null.
        if (activity != null) {
            activity.setSupportProgressBarIndeterminateVisibility(false);
        }
    }
}
