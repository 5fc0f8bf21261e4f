/*
 * Posted to the UI handler once CategoryLoaderThread has filled categories. It builds a
 * CategoryListAdapter from the fragment's categories and installs it on the list. Any Throwable is
 * caught, which covers a detached fragment.
 */
package com.braretia.android.ui.activity.history.fragment;

import com.braretia.android.ui.activity.history.CategoryListAdapter;

class CategoryAdapterRunnable implements Runnable {
    final CategoryListFragment fragment;

    CategoryAdapterRunnable(
            CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            CategoryListAdapter adapter = new CategoryListAdapter(
                    fragment.getActivity(), fragment.categories);
            fragment.setListAdapter(adapter);
        } catch (Throwable e) {
        }
    }
}
