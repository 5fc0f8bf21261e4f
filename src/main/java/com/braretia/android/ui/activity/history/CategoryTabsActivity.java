/*
 * Shows a pager of category pages from CategoryPagerAdapter. tabCount is 2 with pro access and 1
 * without. Unlike the calendar screen, the loading, stale and failed state is one flag each for
 * the whole screen, and the listener callbacks ignore their position argument. Selection callbacks
 * post tasks to a Handler created in onCreate. Group deselection clears the stale flag and
 * refreshes the adapter, child deselection finishes the activity, and an item change opens the
 * account screen.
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
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.DrawerStateListener;
import com.braretia.android.ui.activity.MyAccountActivity;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;

public class CategoryTabsActivity extends SherlockFragmentActivity implements DrawerStateListener {
	CategoryPagerAdapter pagerAdapter;
	ViewPager pager;
	/**
	 * Defaults to 0 and is only set from saved state, so a fresh start stays on the pager's first
	 * page.
	 */
	private int selectedTab;
	boolean tabsLoading;
	/**
	 * A single flag for every page; onGroupDeselected clears it whatever position it receives.
	 */
	boolean tabsStale;
	boolean tabsFailed;
	Handler handler;
	/**
	 * onCreate lowers this to 1 when PreferenceStore.hasProAccess is false.
	 */
	int tabCount = 2;

	@Override
	public void onGroupSelected(int position) {
		// The task gets only this activity; the position argument is not used.
		MarkRecentLoadedTask dashboardReady = new MarkRecentLoadedTask(this);
		handler.post(dashboardReady);
	}

	@Override
	public void onGroupDeselected(int position) {
		tabsStale = false;
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onChildSelected(int position) {
		MarkUploadedLoadedTask uploadedLoaded = new MarkUploadedLoadedTask(this);
		// Posted to handler, so it runs after this callback returns, on the thread that ran
		// onCreate.
		handler.post(uploadedLoaded);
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
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		setSupportProgressBarIndeterminateVisibility(false);

		//Basic layout
		setContentView(R.layout.tracks);

		//Tab support
		pagerAdapter = new CategoryPagerAdapter(this, getSupportFragmentManager());

		pager = (ViewPager) this.findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);

		// The pager is only repositioned on recreation; otherwise it stays on page 0.
		if (savedInstanceState != null) {
			selectedTab = savedInstanceState.getInt("selectedFragment");
			Log.i("CategoryTabsActivity", "onCreate selected tab " + selectedTab);
			pager.setCurrentItem(selectedTab);
		}

		//Set title / home button
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Created after the pager is set up; selection callbacks that arrive before this line
		// would dereference a null handler.
		handler = new Handler();

		// Runs on every creation, including recreation, and after setCurrentItem, so a restored
		// page index is applied before the page count drops to 1.
		if ( !PreferenceStore.hasProAccess(this)){
			tabCount = 1;
			pagerAdapter.notifyDataSetChanged();	//hide second tab
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		super.onSaveInstanceState(savedInstanceState);
		// Saves the pager's current page, which onCreate restores through selectedTab.
		savedInstanceState.putInt("selectedFragment", pager.getCurrentItem());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
			case android.R.id.home:
				Intent intent = new Intent(this, StartUpActivity.class);
				// CLEAR_TOP returns to an existing StartUpActivity by closing the activities above
				// it rather than creating another copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
