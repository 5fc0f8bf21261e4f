/*
 * Shows a list of events backed by the events list and an EventListAdapter, filled by background
 * threads. fetchEvents starts an EventLoadThread from a start time, and refreshEvents starts an
 * EventSyncThread that may reset first. Each gets a Handler bound to the calling thread's looper,
 * so results can be posted back there. postLoadedEvents posts a RefreshEventsTask through such a
 * handler and marks the events loaded. onResume starts a non-reset sync until that flag is set, a
 * restored instance marks it from the saved list, and onComplete triggers another non-reset sync.
 * Clicking a row marks the event selected, fetches from its start time and opens the dashboard.
 */
package com.braretia.android.ui.activity.history;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.ui.activity.CompletionCallback;
import com.braretia.android.ui.activity.history.fragment.Event;
import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;

public class EventListActivity extends SherlockListActivity implements CompletionCallback {
	EventListAdapter listAdapter;
	/**
	 * Set by postLoadedEvents and by restoring saved state; while it is false, each onResume
	 * starts another sync.
	 */
	protected boolean eventsLoaded;
	/**
	 * Raw list of Event objects; restoring state replaces it with a new list, which refreshList
	 * then hands to the adapter.
	 */
	protected ArrayList events = new ArrayList();
	final Runnable reloadTask = new AccountPromptTask(this);
	final Runnable notifyTask = new HideEventProgressTask(this);

	//load in the background from the given time
	public void fetchEvents(long time) {
		// The spinner is shown before the thread starts; the Handler binds to the caller's looper,
		// which is the main thread when this is reached from UI callbacks.
		setSupportProgressBarIndeterminateVisibility(true);
		Handler handler = new Handler();
		EventLoadThread syncThread = new EventLoadThread(this, time, handler);
		syncThread.start();
	}

	public void postLoadedEvents(Handler handler) {
		RefreshEventsTask eventList = new RefreshEventsTask(this);
		// The task runs later on the handler's thread, but the flag is set at once, so an onResume
		// in between does not start another sync.
		handler.post(eventList);
		eventsLoaded = true;
	}

	//sync in the background, optionally resetting first
	public void refreshEvents(boolean reset) {
		// Same pattern as fetchEvents, but with EventSyncThread and a reset flag instead of a
		// start time.
		setSupportProgressBarIndeterminateVisibility(true);
		Handler handler = new Handler();
		EventSyncThread syncThread = new EventSyncThread(this, reset, handler);
		syncThread.start();
	}

	public void refreshList() {
		// If setting or notifying the adapter throws, the throwable is swallowed and the list
		// keeps showing its previous contents.
		try {
			listAdapter.setEvents(events);
			listAdapter.notifyDataSetChanged();
		} catch (Throwable t) {
		}
	}

	/* Override Methods */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setIcon(R.drawable.ic_flag);

		// The adapter is built on the initial empty list; after a restore, refreshList hands it
		// the restored list instead.
		listAdapter = new EventListAdapter(this, events);
		this.setListAdapter(listAdapter);
		if (savedInstanceState != null) {
			events = savedInstanceState.getParcelableArrayList("events");
			eventsLoaded = true;
			refreshList();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.events_menu, menu);
		return true;
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int pos, long id) {

		// pos indexes events directly, so the list order must match the order the adapter shows.
		Event event = (Event) events.get(pos);
		Intent intent = new Intent(this, HistoryDashboardActivity.class);

		// The extra named trackId carries the event's duration cast to int.
		intent.putExtra("trackId", (int) event.getDuration());
		intent.putExtra("category", event.getTitle());

		Log.i("EventListActivity", "view track:" +  event.getDuration());
		//mark the event selected and fetch from its start time
		if (!event.isSelected()) {
			event.setSelected(true);
			long startTime = event.getStartTime();
			fetchEvents(startTime);
			// The adapter rebuilds its views so the newly selected state is drawn.
			listAdapter.rebuildViews();
			listAdapter.notifyDataSetChanged();
		}

		startActivityForResult(intent, 0);

		super.onListItemClick(listView, view, pos, id);

	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
			case android.R.id.home:
				finish();
			break;

			case R.id.refreshEvents:
				refreshEvents(false);
			break;

			case R.id.clearEvents:
				refreshEvents(true /* reset */);
			break;
		}
		// Returns false for every item, including the ones handled above.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Covers both the first resume and any resume before a load has been posted.
		if ( !eventsLoaded) {
			refreshEvents(false /* don't reset; */);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		if (events != null) {
			// Only the list is saved; onCreate sets eventsLoaded back to true when it restores it.
			savedInstanceState.putParcelableArrayList("events", events);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onComplete() {
		// When an operation elsewhere completes, the list is synced again without resetting.
		refreshEvents(false);
	}

}
