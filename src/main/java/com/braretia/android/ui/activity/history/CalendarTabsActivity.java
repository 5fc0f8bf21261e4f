/*
 * Hosts a ViewPager of calendar pages from CalendarPagerAdapter and opens it on index 35 unless a
 * saved page index is restored. The DrawerStateListener callbacks drive the rest. Group and child
 * selection post per-position tasks to the main-thread Handler. Group deselection clears that
 * position's stale flag and refreshes the adapter, child deselection finishes the activity, and an
 * item change opens the account screen. The per-position flag arrays all hold 36 entries, so
 * positions must fall in 0..35. handler is created at the end of onCreate, so callbacks that post
 * to it must come after onCreate.
 */
package com.braretia.android.ui.activity.history;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.ui.activity.DrawerStateListener;
import com.braretia.android.ui.activity.MyAccountActivity;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;

public class CalendarTabsActivity extends SherlockFragmentActivity implements DrawerStateListener {
	CalendarPagerAdapter pagerAdapter;
	ViewPager pager;
	/**
	 * Defaults to 35, the last index of the 36-entry arrays below; a saved index replaces it on
	 * recreation.
	 */
	private int selectedTab = 35;
	/**
	 * Indexed by the position passed to the listener callbacks; a position outside 0..35 throws
	 * ArrayIndexOutOfBoundsException wherever an array is indexed.
	 */
	boolean[] tabsLoaded = new boolean[36];
	boolean tabsStale[] = new boolean[36];
	boolean[] tabsFailed = new boolean[36];
	boolean[] tabsRequested = new boolean[36];
	/**
	 * Assigned only at the end of onCreate; a selection callback arriving before then would throw
	 * NullPointerException on post.
	 */
	Handler handler;

	@Override
	public void onGroupSelected(int position) {
		// The task gets this activity and the position, and runs later on handler's thread rather
		// than inside this callback.
		MarkMonthStartedTask task = new MarkMonthStartedTask(this, position);
		handler.post(task);
	}

	@Override
	public void onGroupDeselected(int position) {
		// Only this position's flag is cleared; notifyDataSetChanged then makes the pager re-query
		// the adapter for its pages.
		tabsStale[position] = false;
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onChildSelected(int position) {
		Log.i("CalendarTabsActivity", "invalidCredentials position" + position);
		MarkMonthCompletedTask task = new MarkMonthCompletedTask(this, position);
		handler.post(task);
	}

	@Override
	public void onChildDeselected(int position) {
		finish();
	}

	@Override
	public void onItemChanged(int position) {
		Intent intent = new Intent();
		intent.setClass(this, MyAccountActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The feature must be requested before super.onCreate and setContentView, because the
		// window rejects feature requests once content exists; the spinner is then hidden until
		// work shows it.
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		setSupportProgressBarIndeterminateVisibility(false);

		//Basic layout
		setContentView(R.layout.tracks);

		//Tab support
		pagerAdapter = new CalendarPagerAdapter(this, getSupportFragmentManager());

		pager = (ViewPager) this.findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);

		if (savedInstanceState != null) {
			selectedTab = savedInstanceState.getInt("selectedFragment");
			Log.i("CalendarTabsActivity", "onCreate selected tab " + selectedTab);
		}

		// Runs in both cases, so a fresh start lands on page 35 and a recreation lands on the
		// saved page.
		pager.setCurrentItem(selectedTab);

		//Set title / home button
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setIcon(R.drawable.ic_calendar);
		handler = new Handler();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		super.onSaveInstanceState(savedInstanceState);
		// Saves the pager's live page rather than selectedTab, so swipes made after onCreate
		// survive recreation.
		savedInstanceState.putInt("selectedFragment", pager.getCurrentItem());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
			case android.R.id.home:
				Intent intent = new Intent(this, StartUpActivity.class);
				// CLEAR_TOP closes the activities above an existing StartUpActivity in the task
				// instead of stacking another copy on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
