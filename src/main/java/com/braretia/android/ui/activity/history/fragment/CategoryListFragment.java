/*
 * Lists the user's track categories and opens MetaListActivity for the one tapped. On the first
 * resume it starts CategoryLoaderThread. That thread fills username and categories, posts the
 * adapter back through a Handler made on the calling thread, and sets loaded. Later resumes keep
 * the list already shown.
 */
package com.braretia.android.ui.activity.history.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.history.MetaListActivity;
import com.braretia.android.ui.activity.pro.R;

public class CategoryListFragment extends SherlockListFragment {
    /**
     * Filled by the loader with "All" at index 0, followed by the server's categories in reversed
     * order.
     */
    protected String[] categories;

    /**
     * Set by the loader after a successful fetch; while false, every resume starts another load.
     */
    protected boolean loaded;

    protected View rootView;

    final Runnable hideProgress = new CategoryHideProgressRunnable(this);
    final Runnable showError = new CategoryErrorRunnable(this);
    /**
     * Account value resolved by the loader; it is passed to MetaListActivity with each click.
     */
    protected String username;

    public void postCategories(Handler handler) {
        handler.post(new CategoryAdapterRunnable(this));

    }

    public void loadCategories(boolean animate) {
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
                true);
        // Bound to the thread calling loadCategories, normally the main thread, so the loader's
        // posts run there.
        final Handler handler = new Handler();

        Credentials creds = PreferenceStore.getCredentials(getActivity());
        new CategoryLoaderThread(this, creds, handler).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("CategoryListFragment", "onCreateView");
        rootView = inflater.inflate(R.layout.white_list, container, false);
        return rootView;
    }

    @Override
    public void onListItemClick(ListView l, View v, int pos, long id) {
        Intent intent = new Intent(getActivity(), MetaListActivity.class);
        // Position 0 is the "All" row, so no category extra is sent; any other row sends
        // categories[pos], which matches the list because the adapter was built from the same
        // array.
        if (pos > 0) {
            intent.putExtra("category", categories[pos]);
        }

        intent.putExtra("username", username);
        startActivityForResult(intent, 0);
        super.onListItemClick(l, v, pos, id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload only until a fetch has succeeded; there is no saved-state restore here.
        if (!loaded) {
            loadCategories(true);
        }
    }
}
