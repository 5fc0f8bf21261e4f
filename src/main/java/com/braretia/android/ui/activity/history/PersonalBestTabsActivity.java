/*
 * Hosts a 7-page personal-best pager from PersonalBestPagerAdapter that opens on index 6, with a
 * list-navigation spinner of activity categories in the action bar. onCreate switches the action
 * bar to list mode with a one-entry placeholder. setCategories later replaces the spinner's
 * entries with category names and selects the one matching activityName. Both setups share
 * navListener, which is built with this activity. Group and child selection post per-position
 * tasks to the main-thread Handler, group deselection clears that page's stale flag, child
 * deselection finishes the activity, and an item change opens the account screen. The saved page
 * and activityName are restored on recreation.
 */
package com.braretia.android.ui.activity.history;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.ui.activity.DrawerStateListener;
import com.braretia.android.ui.activity.MyAccountActivity;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.history.fragment.Category;
import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;

public class PersonalBestTabsActivity extends SherlockFragmentActivity implements
		DrawerStateListener {
	PersonalBestPagerAdapter pagerAdapter;
	ViewPager pager;
	/**
	 * Defaults to 6, the last index of the 7-entry arrays below.
	 */
	private int selectedTab = 6;
	/**
	 * Indexed by callback position, so positions must be in 0..6 or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	boolean[] tabsLoaded = new boolean[7];
	boolean[] tabsStale = new boolean[7];
	boolean[] tabsFailed = new boolean[7];
	boolean[] tabsRequested = new boolean[7];
	Handler handler;

	String activityName = null;
	ArrayList categories = new ArrayList();
	/**
	 * Index of activityName within categories, or 0 when nothing matches.
	 */
	int activeIndex = 0;
	
	/**
	 * Built as a field initializer, before onCreate runs, and shared by both spinner setups.
	 */
	ActionBar.OnNavigationListener navListener = new PersonalBestNavListener(
			this);

	public String getActivityName() {
		return activityName;
	}

	@Override
	public void onGroupSelected(int position) {

		// The task gets this activity and the position, and runs later on handler's thread.
		PersonalBestLoadedTask loaded = new PersonalBestLoadedTask(this,
				position);
		handler.post(loaded);

	}

	/**
	 * Example: for categories named All, Run and Bike with activityName "Bike", activeIndex
	 * becomes 2; with a null activityName, equals(null) is false, so it stays 0.
	 */
	public void setCategories(ArrayList newCategories) {
		categories = newCategories;
		String[] display = new String[categories.size()];
		activeIndex = 0;
		int i = 0;
		// Every element must be a Category or the cast throws ClassCastException; the loop does
		// not break, so if two names match, the later index wins.
		for (Category c : (ArrayList<Category>) categories) {
			display[i] = c.getName();
			if (c.getName().equals(activityName)){
				activeIndex = i;
				
			}
			i++;
		}
		ArrayAdapter adapter = new ArrayAdapter(this,
				R.layout.sherlock_spinner_dropdown_item, display);
		ActionBar actionBar = getSupportActionBar();
		// Only replaces the entries and the callback; the list navigation mode itself was set in
		// onCreate.
		actionBar.setListNavigationCallbacks(adapter, navListener);
		actionBar.setSelectedNavigationItem(activeIndex);

	}

	@Override
	public void onGroupDeselected(int position) {
		// Clears only this position's flag, then has the pager re-query the adapter.
		tabsStale[position] = false;
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onChildSelected(int position) {
		Log.i("PersonalBestTabsActivity", "invalidCredentials position"
				+ position);
		PersonalBestEnableTask enableTask = new PersonalBestEnableTask(this,
				position);
		// Posted rather than run inline, so it executes after this callback returns.
		handler.post(enableTask);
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
		// Must precede super.onCreate and setContentView, because the window rejects feature
		// requests once content exists.
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		setSupportProgressBarIndeterminateVisibility(false);

		// Basic layout
		setContentView(R.layout.tracks);

		// Tab support
		pagerAdapter = new PersonalBestPagerAdapter(this,
				getSupportFragmentManager());

		pager = (ViewPager) this.findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);

		if (savedInstanceState != null) {
			selectedTab = savedInstanceState.getInt("selectedFragment");
			Log.i("PersonalBestTabsActivity", "onCreate selected tab "
					+ selectedTab);
		}

		// Runs in both cases, so a fresh start shows page 6 and a recreation shows the saved page.
		pager.setCurrentItem(selectedTab);

		// Set title / home button
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setIcon(R.drawable.ic_medal_star);
		handler = new Handler();

        /* Update activity spinner                  */
		String display[] = { "All Activity" };
		ArrayAdapter adapter = new ArrayAdapter(this,
				R.layout.sherlock_spinner_dropdown_item, display);
		// List mode must be set for the navigation callbacks and selected index to take effect.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setListNavigationCallbacks(adapter, navListener);
		actionBar.setSelectedNavigationItem(0);
		// activityName is restored after the placeholder spinner is installed, so only a later
		// setCategories uses it to pick the matching entry.
		if (savedInstanceState != null) {
			activityName = savedInstanceState.getString("activityName");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("selectedFragment", pager.getCurrentItem());
		// activityName may be null here; getString then returns null on restore, which is the same
		// as never having chosen one.
		savedInstanceState.putString("activityName", activityName);

	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			Intent intent = new Intent(this, StartUpActivity.class);
			// CLEAR_TOP closes the activities above an existing StartUpActivity instead of
			// stacking a new one on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
