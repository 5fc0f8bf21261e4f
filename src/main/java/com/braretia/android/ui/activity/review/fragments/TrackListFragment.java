/*
 * Shows saved tracks as a paged list. loadTracks starts a TrackLoaderThread with a Handler created
 * on the calling thread, and postTrackList posts a TrackListUpdater to a given handler so results
 * are applied on that handler's thread. Reaching the bottom of the list requests the next page
 * from the last adapter track's id, and a "TrackChange" broadcast resets paging and reloads. The
 * options menu offers a bulk upload behind access, pending-track and credential checks.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.geo.Track;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.UpgradeLauncher;
import com.braretia.android.ui.activity.ActionCallbacks;
import com.braretia.android.ui.activity.MyAccountActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.review.ReviewDashboardActivity;
import com.braretia.android.ui.activity.review.UploadListActivity;
import com.braretia.android.ui.charts.TrackListAdapter;

import java.util.ArrayList;
import java.util.Collection;

public class TrackListFragment extends SherlockListFragment implements AbsListView.OnScrollListener, ActionCallbacks {
    /**
     * Holds the loaded tracks; TrackListChangeReceiver clears it before a full reload.
     */
    TrackListAdapter adapter;
    DatabaseManager trackDb;
    ProgressDialog progressDialog;
    /**
     * Reset to false on start and on broadcast; while true, reaching the end of the list requests
     * no more tracks.
     */
    boolean allLoaded = false;
    private BroadcastReceiver trackChangeReceiver = new TrackListChangeReceiver(this);
    /**
     * Runnable that turns off the spinner that loadTracks turns on.
     */
    final Runnable hideProgress = new ProgressStopRunnable(this);


    /**
     * Requests tracks starting at fromId. Example: two onScroll calls at the bottom with last id
     * 42 both call loadTracks(42); the second finds fromId already 42 and returns. fromId is
     * recorded even while a load is running, so a request arriving during a load is dropped, not
     * queued.
     */
    void loadTracks(long fromId) {
        // skip repeated requests for the same starting id
        if(fromId != this.fromId) {
            this.fromId = fromId;
            Log.i("TrackListFragment","loading from:"+fromId);
            if(!loadInProgress) {
                loadInProgress = true;
                try {
                    getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
                } catch (Exception e) {
                    // ignored
                }
                // A no-argument Handler binds to the calling thread's looper; the loader thread
                // receives it so results can be posted back.
                Handler handler = new Handler();
                new TrackLoaderThread(this,fromId,handler).start();
            }
        }
    }

    /**
     * The shown-other-app flag is saved before the dialog appears, so it is set however the dialog
     * is closed.
     */
    void showUpgradeDialog(String appName){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.upgrading_from_free)
                .setMessage(R.string.upgrading_from_free_desc)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new DismissClickListener(this));
        AlertDialog alert = builder.create();
        PreferenceStore.setShownOtherApp(getActivity(),true);
        alert.show();
    }

    /**
     * Opens the upload list with track id 0, where the main review fragment passes its own track
     * id.
     */
    protected void openUploadList() {
            Intent i = new Intent();
            i.putExtra("trackid",0);
            i.setClass(getActivity(), UploadListActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(i);
    }

    /**
     * Wraps the loaded tracks in a TrackListUpdater and posts it, so adapter changes run on the
     * handler's thread instead of the caller's.
     */
    public void postTrackList(Handler handler, ArrayList<Track> tracks,long loadedFromId){
        handler.post(new TrackListUpdater(this,tracks,loadedFromId));
    }

    /**
     * ActionCallbacks hooks: a retry opens the upload list; a cancel opens the account screen with
     * loginFailed set to true.
     */
    @Override
    public void onRetry() {
        openUploadList();
    }

    @Override
    public void onCancel() {
        Intent i = new Intent();
        i.setClass(getActivity(), MyAccountActivity.class);
        i.putExtra("loginFailed", true);
        startActivity(i);
    }

    /**
     * The scroll listener and the first load from id 0 are set up here because they need the list
     * view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getListView().setOnScrollListener(this);
        allLoaded = false;
        loadTracks(0);
    }

    /**
     * Opens the database, installs an empty adapter and registers for "TrackChange"; onDestroy
     * closes and unregisters, swallowing any exception.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackDb = new DatabaseManager(this.getActivity()).open();
        setHasOptionsMenu(true);
        adapter = new TrackListAdapter(getActivity(), -1);
        setListAdapter(adapter);
        getActivity().registerReceiver(trackChangeReceiver, new IntentFilter("TrackChange"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.track_list_menu, menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try {
            trackDb.close();
            getActivity().unregisterReceiver(trackChangeReceiver);
        } catch (Exception e) {
            // ignored
        }
        Log.i("TrackListFragment","onDestroy");
    }

    /**
     * Passes the tapped track's id, narrowed to int, and its flag under the "indoor" key to the
     * dashboard.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent i = new Intent(this.getActivity(), ReviewDashboardActivity.class);
        i.putExtra("trackid",(int)((Track)adapter.tracks.get(position)).getId());
        i.putExtra("indoor",((Track)adapter.tracks.get(position)).hasFlagOne());
        startActivityForResult(i, 0);
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.upload:
                    // Checks run in order: access, then pending tracks (the empty check is skipped
                    // on debug builds), then stored credentials; only when all pass is a
                    // confirmation shown.
                    Collection<Track> tracks = Track.loadTracks(trackDb, 1, true, 0, 0L);
                    if(!PreferenceStore.hasProAccess(getActivity()) && !PreferenceStore.isAntPlusSupported()) {
                        UpgradeLauncher.openUpgrade(getActivity());
                    } else  if(!PreferenceStore.isDebugBuild()&& tracks.isEmpty()) {
                        Toast.makeText(getActivity(), R.string.tracks_already_uploaded, Toast.LENGTH_LONG).show();
                    } else if(!PreferenceStore.getCredentials(getActivity()).hasCredentials()) {
                        Intent login = new Intent();
                        login.setClass(getActivity(), MyAccountActivity.class);
                        startActivity(login);
                        Toast.makeText(getActivity(), R.string.enter_your_account, Toast.LENGTH_LONG).show();
                    } else {
                        // OK ready for upload so ask for confirmation.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.track_list_menu_upload).setMessage(R.string.upload_all_non_uploaded).setCancelable(false)
                                .setPositiveButton(R.string.yes, new StartSyncClickListener(this))
                                .setNegativeButton(R.string.no, new CancelClickListener(this));
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                    return true;
                default:
                    return false;
            }
        }catch (Throwable t) {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Set when a loader thread starts; while it is set, loadTracks starts no further thread.
     */
    boolean loadInProgress=false;
    /**
     * Starts at -1 so the first loadTracks(0) is not skipped as a repeat.
     */
    long fromId = -1;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	    // True when the last item is visible. Example: first 10, visible 5, total 15 gives 10 + 5
	    // == 15, so the next page is requested from the last track's id; repeated calls with that
	    // id are skipped by loadTracks.
	    if(firstVisibleItem+visibleItemCount == totalItemCount && !allLoaded && adapter != null) {
            try {
                Track track = adapter.getLastTrack();
                if(track!= null) {
                    loadTracks(track.getId());
                }
            } catch (Exception ex) {
                // ignored
            }
        }
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        // do nothing
	}
	
}
