/*
 * Runs off the UI thread to resolve the account for the stored credentials and fetch that user's
 * categories. It writes username, categories and loaded directly into the fragment and posts the
 * adapter update through the handler. With no account it calls onChildSelected(0); an XmlException
 * leads to onGroupSelected(0).
 */
package com.braretia.android.ui.activity.history.fragment;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.braretia.android.Credentials;
import com.braretia.android.ui.activity.DrawerStateListener;
import com.braretia.android.xml.XmlException;
import com.braretia.android.xml.XmlLoader;

import java.util.ArrayList;

class CategoryLoaderThread extends Thread {
    final CategoryListFragment fragment;
    final Credentials credentials;
    final Handler handler;

    CategoryLoaderThread(CategoryListFragment fragment,
                         Credentials credentials, Handler handler) {
        this.fragment = fragment;
        this.credentials = credentials;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            if (credentials.hasCredentials()) {
                // An empty account value is normalised to null, so it takes the same path as
                // missing credentials.
                fragment.username = XmlLoader.getAccount(credentials).getValue();
                if (fragment.username != null
                        && fragment.username.length() == 0) {
                    fragment.username = null;
                }
            }
            // No usable account: the drawer is told to select child 0, and loaded stays false.
            if (fragment.username == null) {
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    ((DrawerStateListener) activity).onChildSelected(0);
                }
            } else {
                // Reversed values come first, then "All" is inserted at index 0. For example,
                // server values [a, b] become [All, b, a].
                ArrayList<String> categories = XmlLoader.getCategories(fragment.username).getReversedValues();
                categories.add(0, "All");
                fragment.categories = categories.toArray(new String[0]);
                fragment.postCategories(handler);
                // Set after posting the adapter runnable; the post only queues it, so the flag is
                // already true before the list appears.
                fragment.loaded = true;
            }

        } catch (XmlException e) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                ((DrawerStateListener) activity).onGroupSelected(0);
            }
        }
        // The spinner is hidden only after a successful load; on the other two paths it is left as
        // is.
        if (fragment.loaded) {
            handler.post(fragment.hideProgress);
        }
    }
}
