/*
 * Screen that lists tracks for the user and category given in the launching intent. On first
 * resume it starts TrackListLoaderThread. The thread fills tracks and calls showTrackList, which
 * posts a TrackListAdapterTask to install the list adapter on the handler's thread; the thread
 * also posts hideProgressTask when it finishes. Selecting a row opens HistoryDashboardActivity for
 * that track.
 */
package com.braretia.android.ui.activity.history;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.PaletteCache;
import com.braretia.android.ui.UpgradeLauncher;
import com.braretia.android.ui.activity.ActivityCategories;
import com.braretia.android.ui.activity.CompletionCallback;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.xml.data.TrackData;

public class TrackListActivity extends SherlockListActivity implements
		CompletionCallback {

	/**
	 * Filled by TrackListLoaderThread and read later by the posted adapter task and by
	 * onListItemClick.
	 */
	protected TrackData[] tracks;
	protected String userName;
	protected String category;
	/**
	 * Index into TrackMetaCatalog.metaKeys, taken from the "what" extra with 1 as the default.
	 */
	protected int whatFilter;
	/**
	 * Palette key used to pick the list text colour. It is set in onResume before the first load.
	 */
	protected String categoryFilter;

	/**
	 * Set only once a fetch reaches showTrackList. After an XmlException it stays false, so the
	 * next onResume loads again.
	 */
	protected boolean loaded;

	public static final int HIGHLIGHT_COLOR = Color.parseColor("#23B4F1");

	/**
	 * One shared instance, posted by the loader thread after each load attempt.
	 */
	final Runnable hideProgressTask = new TrackListHideProgressTask(this);

	/**
	 * Runs on the loader thread. It posts the adapter work to the handler instead of touching
	 * views directly.
	 */
	public void showTrackList(Handler handler) {
		// the third palette entry is used as the list text colour
		int textColor = PaletteCache.getInstance(this).getPalette(categoryFilter)[2];
		handler.post(new TrackListAdapterTask(this, textColor));
		loaded = true;
	}

	public void loadTracks(boolean refresh) {
		setSupportProgressBarIndeterminateVisibility(true);
		// The Handler is bound to the calling thread's looper, so posted UI tasks run on whichever
		// thread called loadTracks.
		Handler handler = new Handler();
		new TrackListLoaderThread(this, handler).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// indeterminate progress indicator in the action bar
		requestWindowFeature(5L);
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		userName = getIntent().getStringExtra("username");
		category = getIntent().getStringExtra("category");
		// A missing "what" extra selects metaKeys entry 1.
		whatFilter = getIntent().getIntExtra("what", 1);
		String title;
		// A null category means no category filter, so the title falls back to the all-sports
		// string and the icon is left unset.
		if (null != category) {
			title = category;
			actionBar.setIcon(ActivityCategories.getInstance(this).getIcon(category));
		}
		else {
			title = getResources().getString(R.string.chart_all_sports);
		}
		setTitle(title);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.standard_menu, menu);
		return true;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this,
				HistoryDashboardActivity.class);
		// The track's author is passed as the "category" extra.
		intent.putExtra("trackId", tracks[position].getTrack_id());
		intent.putExtra("category", tracks[position].getAuthor());
		startActivityForResult(intent, 0);
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.about:
			UpgradeLauncher.openUpgrade(this);
			break;
		}
		// Returns false for every item, including handled ones.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!loaded) {
			categoryFilter = PaletteCache.bluePalette;
			loadTracks(true);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onComplete() {
		// Reloads the list each time the completion callback fires.
		loadTracks(true);
	}
}
