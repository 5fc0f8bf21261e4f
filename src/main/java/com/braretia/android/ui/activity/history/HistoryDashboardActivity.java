/*
 * Shows one track's dashboard as pages from DashboardPagerAdapter, with a custom action-bar view
 * that holds a signal indicator. onCreate picks the track id and category from one of three
 * sources, checked in order: saved state, a link URI with a path under /track/detail/ or
 * /track/map, or the intent extras "trackId" and "category". The category sets the title and icon.
 * onCreate ends with a first loadTrack. loadTrack starts a DashboardLoaderThread with the stored
 * credentials, and postTrackLoaded posts a DashboardUpdateTask back through a handler. The
 * listener callbacks post dashboard tasks, force a reload or leave the screen, and showMetric
 * jumps to a fixed page and forwards a selection to the fragment there.
 */
package com.braretia.android.ui.activity.history;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.SignalView;
import com.braretia.android.ui.UpgradeLauncher;
import com.braretia.android.ui.activity.ActivityCategories;
import com.braretia.android.ui.activity.DrawerStateListener;
import com.braretia.android.ui.activity.MyAccountActivity;
import com.braretia.android.ui.activity.history.fragment.MetricSelectionListener;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.xml.data.ActivityDetails;

import java.util.HashMap;

public class HistoryDashboardActivity extends SherlockFragmentActivity implements DrawerStateListener {
	DashboardPagerAdapter pagerAdapter;
	ViewPager pager;
	/**
	 * showMetric looks entries up by page index, so the keys must be boxed Integers for that
	 * lookup to find them.
	 */
	HashMap fragments = new HashMap();
	View pagerTitleStrip;
	/**
	 * All four counts are 1, so showMetric's page index baseTab + detailTab + summaryTab comes to
	 * 3.
	 */
	int baseTab = 1;
	int fragmentTab = 1;
	int mapTab = 1;
	int detailTab = 1;
	int summaryTab = 1;
	int selectedTab;
	//track support
	int trackId;
	/**
	 * Exposed through getTrackData.
	 */
	ActivityDetails trackData;
	boolean headerLoaded;
	/**
	 * Cleared by onGroupDeselected after it forces a reload.
	 */
	boolean dataStale;

	//signal support
	View actionBarView;
	SignalView signalView;
	TextView signalText;

	Handler handler;
	/**
	 * Flags for the signal indicator in the custom action-bar view.
	 */
	boolean signalVisible, signalRunning;
	/* Public Methods */
	public ActivityDetails getTrackData() {
		return trackData;
	}

	@Override
	public void onGroupSelected(int position) {
		DashboardReadyTask dashboardReady = new DashboardReadyTask(this);
		handler.post(dashboardReady);
	}

	/**
	 * The update task runs on whatever thread the given handler belongs to.
	 */
	public void postTrackLoaded(Handler handler) {
		DashboardUpdateTask updateTask = new DashboardUpdateTask(this);
		handler.post(updateTask);
	}

	public void showMetric(Lap lap, String attribute, String activity) {
		// With every count at 1, this moves to page 3 and fetches the fragment stored under key 3;
		// if that fragment is absent or is not a MetricSelectionListener, nothing more happens.
		pager.setCurrentItem(baseTab + detailTab + summaryTab);
		Fragment p = (Fragment) fragments.get(baseTab + detailTab + summaryTab);
		if (p instanceof MetricSelectionListener) {
			MetricSelectionListener pm = (MetricSelectionListener) p;
			if (pm != null) {
				// Passes activity before attribute, the reverse of this method's own parameter
				// order.
				pm.onMetricSelected(lap, activity, attribute);
				Log.i("HistoryDashboardActivity", "showMetric called");
			}

		}

	}

	public void loadTrack(boolean force) {
		// Only a forced load records the current page; the first load from onCreate keeps the
		// restored or default selectedTab.
		if (force) {
			selectedTab = pager.getCurrentItem();
		}

		setSupportProgressBarIndeterminateVisibility(true);
		// Credentials are read on the calling thread and passed to the loader thread along with
		// the force flag.
		Credentials credentials = PreferenceStore.getCredentials(this);
		DashboardLoaderThread loader = new DashboardLoaderThread(this, credentials, force);
		loader.start();
	}

	@Override
	public void onGroupDeselected(int position) {
		// The reload runs in the background, so the flag is cleared and the pages refresh before
		// the new data arrives.
		loadTrack(true);
		dataStale = false;
		pagerAdapter.notifyDataSetChanged();

	}

	@Override
	public void onChildSelected(int position) {
		DashboardLoadedTask loaded = new DashboardLoadedTask(this);
		handler.post(loaded);
	}

	@Override
	public void onChildDeselected(int position) {
		finish();
	}

	@Override
	public void onItemChanged(int position) {
		//open the account screen
		Intent intent = new Intent();
		intent.setClass(this, MyAccountActivity.class);
		startActivity(intent);
	}

	public void scheduleSignalUpdate(int delay) {
		// The task is posted to handler, so it runs on the main thread after the current call
		// returns.
		DashboardEnableTask enableTask = new DashboardEnableTask(this);
		handler.post(enableTask);
	}
	/* Override Methods */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede super.onCreate and setContentView, because the window rejects feature
		// requests once content exists.
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dashboard);

		pagerAdapter = new DashboardPagerAdapter(this, getSupportFragmentManager());
		pager = (ViewPager) this.findViewById(R.id.pager);
		pagerTitleStrip = (View) this.findViewById(R.id.pager_title_strip);
		pager.setAdapter(pagerAdapter);
		pager.requestTransparentRegion(pager);

		String category = null;
		// Saved state takes priority, and the URI and extras are read only on a fresh start;
		// category is not saved, so after recreation the title and icon are not set.
		if (savedInstanceState != null) {
			selectedTab = savedInstanceState.getInt("selectedFragment");
			trackId = savedInstanceState.getInt("trackId");
			Log.i("HistoryDashboardActivity", "onCreate selected tab " + selectedTab);
			pager.setCurrentItem(selectedTab);
		} else {
			//check for a track link
			Uri uri = getIntent().getData();
			if (uri != null) {

				String path = uri.getPath();
				if (path != null) {
					// For example, "/track/detail/user/run/123" splits into "", "track", "detail",
					// "user", "run" and "123": there are 6 parts, more than 5, so the username is
					// part 3, the category part 4 and the id the last part.
					if (path.startsWith("/track/detail/")) {
						String[] detailPath = path.split("/");
						if (detailPath.length > 5) {
							Log.i("HistoryDashboardActivity", "path:" + path);
							String username = detailPath[3];
							category = detailPath[4];
							String trackIdPart = detailPath[detailPath.length - 1];
							// For example, "123#x" becomes "123" before parsing.
							if (trackIdPart.contains("#")) {
								String trackIdSplit[] = trackIdPart.split("#");
								if (trackIdSplit.length > 0) {
									trackIdPart = trackIdSplit[0];
								}
							}
							// If the part is not a number, trackId keeps its previous value, which
							// is 0 on a fresh start.
							try {
								trackId = Integer.parseInt(trackIdPart);
							} catch (Exception e) {
								;
							}
							Log.i("HistoryDashboardActivity", "username:" + username + " category:" + category + " trackId:" + trackId);
						}
					} else if (path.startsWith("/track/map")) {
						// Map links carry their data in the URI fragment: for example,
						// "user/run/7/42" gives 4 parts, so the last part, 42, is tried first and
						// 7 is tried only if that fails.
						String fragment = uri.getFragment();
						Log.i("HistoryDashboardActivity", "fragment:" + fragment);
						if (fragment != null) {
							String fragPath[] = fragment.split("/");
							if (fragPath.length > 2) {
								String username = fragPath[0];
								category = fragPath[1];
								String trackIdPart = fragPath[fragPath.length - 1];
								String legIdPart = fragPath[fragPath.length - 2];
								try {
									trackId = Integer.parseInt(trackIdPart);
								} catch (Exception e) {
									try {
										trackId = Integer.parseInt(legIdPart);
									} catch (Exception f) {
									}
								}
								Log.i("HistoryDashboardActivity", "username:" + username + " category:" + category + " trackId:" + trackId);
							}
						}

					}
				}
			} else {
				// Launches without a data URI must supply extras, because getExtras() returns null
				// when there are none.
				trackId = getIntent().getExtras().getInt("trackId", 0);
				category = getIntent().getExtras().getString("category");
			}
		}

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		if (category != null) {
			actionBar.setTitle(category);
			ActivityCategories activities = ActivityCategories.getInstance(this);
			actionBar.setIcon(activities.getIcon(category));
		}
		//signal actionbar
		LayoutInflater inflater = getLayoutInflater();
		actionBarView = inflater.inflate(R.layout.record_actionbar, null);

		signalText = (TextView) actionBarView.findViewById(R.id.signalText);
		signalView = (SignalView) actionBarView.findViewById(R.id.signalView);
		// The signal view starts hidden (GONE) and takes no space until something makes it
		// visible.
		actionBarView.setVisibility(View.GONE);
		int palette[] = getResources().getIntArray(R.array.signal_palette);
		final float scale = getResources().getDisplayMetrics().density;
		// The palette colours and the screen density are passed together, so the levels are sized
		// for the device.
		signalView.setLevels(palette, scale);

		actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Created before the first loadTrack, so the posting methods have a handler once loading
		// is under way.
		handler = new Handler();

		//Now do the load
		loadTrack(false);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.basic_menu, menu);
		return true;

	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("selectedFragment", pager.getCurrentItem());
		// Only the page and the track id are saved; the category has to come from the intent
		// again.
		savedInstanceState.putInt("trackId", trackId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
			case android.R.id.home:
				finish();
			break;

			case R.id.about:
				UpgradeLauncher.openUpgrade(this);
			break;

			default:
				// Items not handled here go to the superclass, and its answer is returned.
				ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

}
