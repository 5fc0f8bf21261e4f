/*
 * Hosts the paged review dashboard for one saved track. onCreate loads the track from a database
 * kept open until onDestroy. It lowers the page counts that DashboardPagerAdapter reads for indoor
 * or flagged tracks, and sets the action bar title and icon from the track name. A
 * TrackChangeReceiver registered here reloads the track whenever an edit or upload broadcasts
 * TrackChange. The current page and track id survive recreation through the saved state.
 */
package com.braretia.android.ui.activity.review;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.geo.Track;
import com.braretia.android.ui.UpgradeLauncher;
import com.braretia.android.ui.activity.ActivityCategories;
import com.braretia.android.ui.activity.history.CategoryTabsActivity;
import com.braretia.android.ui.activity.pro.R;

public class ReviewDashboardActivity extends SherlockFragmentActivity {

	private int trackId;
	private BroadcastReceiver trackChangeReceiver = new TrackChangeReceiver(this);
	DatabaseManager database;
	Track track;

	public Track getTrack() {
		return track;
	}

	DashboardPagerAdapter pagerAdapter;
	ViewPager pager;
	private int selectedFragment;
	/**
	 * Page counts per block, read by the adapter on every call. Each starts at 1, and onCreate may
	 * lower the arrow and chart counts to 0.
	 */
	int arrowCount = 1;
	int gaugeCount = 1;
	int chartCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		pagerAdapter = new DashboardPagerAdapter(this,getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		pager.requestTransparentRegion(pager);

		database = new DatabaseManager(this);
		database.open();
		// getExtras() is used without a null check, so the starting intent must carry extras.
		trackId = getIntent().getExtras().getInt("trackid", 0);

		// On recreation the saved id replaces the intent's id. The pager is moved to the saved
		// page before the counts are adjusted.
		if (savedInstanceState != null) {
			selectedFragment = savedInstanceState.getInt("selectedFragment");
			trackId = savedInstanceState.getInt("trackid");
			Log.i("ReviewDashboardActivity", "onCreate selected tab "
					+ selectedFragment);
			pager.setCurrentItem(selectedFragment);
		}
		
		track = Track.loadTrack(database,trackId);
		if (track == null) {
			finish();
		} else {

			// Indoor tracks drop the arrow page, which is where the adapter puts the map.
			boolean isIndoor = getIntent().getBooleanExtra("indoor", false);
			if (isIndoor) {
				arrowCount = 0;
			}
			// With flag bit 8 set, only the gauge page remains; for example, counts 1,1,1 become
			// 1,0,0.
			if ((track.getFlags()&8)> 0){
				arrowCount = 0;
				chartCount = 0;
			}

			// The adapter was attached while the counts were still 1,1,1, so it must be told they
			// changed.
			pagerAdapter.notifyDataSetChanged();

			ActionBar ab = getSupportActionBar();
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setIcon(ActivityCategories.getInstance(this).getIcon(track.getName()));
			ab.setTitle(track.getName());
			ab.setDisplayShowTitleEnabled(true);
			ab.setDisplayUseLogoEnabled(false);

			// The receiver is registered only when a track loaded. For a missing track, the
			// unregister call in onDestroy throws, and the catch absorbs it.
			registerReceiver(trackChangeReceiver,
					new IntentFilter("TrackChange"));

		}
		
		
		

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.basic_menu, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (database != null) {
				database.close();
			}
			unregisterReceiver(trackChangeReceiver);
		} catch (Exception e) {
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up returns to the category tabs, clearing the activities above it if it is already
			// in the task.
			Intent intent = new Intent(this, CategoryTabsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.about:
			UpgradeLauncher.openUpgrade(this);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		int curItem = pager.getCurrentItem();
		outState.putInt("selectedFragment", curItem);
		// The track id is saved alongside the page, so recreation does not depend on the intent
		// alone.
		outState.putInt("trackid", trackId);

	}

	

}
