/*
 * Hosts the start screen: two view pagers with circle indicators, an events button with a drawn
 * count badge, and an expandable navigation drawer. onCreate wires the views and adapters.
 * onResume runs a version check once per process, jumps to the dashboard while the recording
 * service runs, and reposts refreshTask. onPause cancels pending work and saves the pager pages
 * that onCreate restores on a fresh start. Drawer group taps come back through DrawerListAdapter
 * into onDrawerItemSelected, and event results arrive through onResult to redraw the badge.
 */
package com.braretia.android.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.compat.drawer.toggle.DrawerToggle;
import com.braretia.android.PreferenceStore;
import com.braretia.android.tasks.EventRequestTask;
import com.braretia.android.tasks.VersionCheckTask;
import com.braretia.android.ui.EulaAcceptedListener;
import com.braretia.android.ui.EulaHelper;
import com.braretia.android.ui.TipsDialog;
import com.braretia.android.ui.UpgradeLauncher;
import com.braretia.android.ui.VersionDialog;
import com.braretia.android.ui.activity.history.TrackLoadCallback;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.DashboardActivity;
import com.braretia.android.ui.activity.record.ServiceLocator;
import com.braretia.android.ui.activity.settings.LegacySettingsActivity;
import com.braretia.android.ui.activity.settings.SettingsActivity;
import com.braretia.android.ui.activity.training.PlanListActivity;
import com.braretia.android.xml.data.AppUpdateInfo;
import com.braretia.android.xml.data.EventGroup;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class StartUpActivity extends SherlockFragmentActivity implements
		ExpandableListView.OnChildClickListener, TrackLoadCallback, EulaAcceptedListener {
	private static final String TAG = "StartUpActivity";

	/**
	 * Static, so it stays true for the life of the process and the version check runs only on the
	 * first resume in that process.
	 */
	public static boolean started = false;

	private DrawerLayout drawerLayout;
	private ExpandableListView drawerList;
	private DrawerToggle drawerToggle;
	private View contentFrame;
	ViewPager startPager, historyPager;
	FivePageAdapter startPagerAdapter;
	ThreePageAdapter historyPagerAdapter;
	ArrayList drawerGroups = new ArrayList();
	ArrayList drawerChildren = new ArrayList();
	CharSequence originalTitle, currentTitle;
	private DrawerListAdapter drawerAdapter;
	CirclePageIndicator startIndicator, historyIndicator;
	VersionCheckTask versionChecker;
	ImageButton eventsButton;
	/**
	 * Unranked event count from the last onResult; zero is drawn on a dark gray box, any higher
	 * count on a red one.
	 */
	int eventCount = 0;
	/**
	 * Set by showVersionDialog whenever it is called, even when no dialog is shown.
	 */
	boolean versionDialogShown;
	Dialog progressDialog;
	/**
	 * Created with the activity; refreshTask is queued on it by runPendingRefresh and removed in
	 * onPause.
	 */
	Handler handler = new Handler();
	Runnable refreshTask = new StartUpRefreshRunnable(this);
	/**
	 * Cancelled in onPause when set.
	 */
	EventRequestTask pendingTask;

	/**
	 * Forwards the change so the drawer toggle can adjust its indicator.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Draws the events button image with a badge showing the event count.
	 */
	private void updateEventsBadge() {
		final float scale = getResources().getDisplayMetrics().scaledDensity;

		final Drawable d = getResources().getDrawable(R.drawable.ic_flag);

		// A landscape display counts as tablet here; the badge then goes below the icon, otherwise
		// to its right.
		final boolean isTablet = (getScreenSizeClass() == Configuration.ORIENTATION_LANDSCAPE);

		final int margin = (int) (5 * scale);
		// Both dimensions use the intrinsic height, so the icon cell is square.
		final int width = d.getIntrinsicHeight();
		final int height = d.getIntrinsicHeight();
		// Example: scale 2 and a 48 px icon give margin 10; the non-tablet canvas is 20 + 96 = 116
		// wide and 20 + 48 = 68 high, leaving an icon-sized slot beside the flag for the badge.
		final int w = 2 * margin + (isTablet ? width : 2 * width);
		final int h = 2 * margin + (isTablet ? 2 * height : height);

		final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);

		d.setBounds(margin, margin, width + margin, height + margin);
		d.draw(canvas);

		final String nb = "" + eventCount;

		final Paint rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		rectPaint.setColor(Color.DKGRAY);
		if (eventCount > 0) {
			rectPaint.setColor(Color.RED);
		}
		final Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(20 * scale);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);

		final Rect textBounds = new Rect();
		textPaint.getTextBounds(nb, 0, nb.length(), textBounds);
		// With CENTER alignment textX is the text's middle, at 1.5 icon widths in the side layout
		// (72 for a 48 px icon). Subtracting the negative textBounds.top puts the top of the
		// glyphs at half the icon height; the tablet layout sets the baseline at twice the icon
		// height.
		final float textX = isTablet ? (width / 2 + margin) : (1.5f * width);
		final float textY = isTablet ? (2.0f * height) : (height / 2.0f - textBounds.top);

		final float textPadding = 4.0f * scale;
		final RectF rectF = new RectF();
		// The rounded box spans the text bounds plus textPadding on every side, with its width
		// taken as half of textBounds.right on each side of textX.
		rectF.top = textY + textBounds.top - textPadding;
		rectF.bottom = textY + textBounds.bottom + textPadding;
		rectF.left = (int) (textX - textBounds.right / 2 - textPadding);
		rectF.right = (int) (textX + textBounds.right / 2 + textPadding);

		canvas.drawRoundRect(rectF, 3.0f * scale, 3.0f * scale, rectPaint);

		canvas.drawText(nb, textX, textY, textPaint);

		eventsButton.setImageBitmap(bitmap);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Sherlock___Theme);
		final ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(false);
		setContentView(R.layout.activity_main);

		EulaHelper.showEulaIfNeeded(this);

		eventsButton = (ImageButton) findViewById(R.id.eventsButton);
		eventsButton.setOnClickListener(new StartUpEventsClickListener(this));

		startPager = (ViewPager) findViewById(R.id.activityStartPager);
		startPagerAdapter = new FivePageAdapter(this,
				getSupportFragmentManager());
		startPager.setAdapter(startPagerAdapter);
		startIndicator = (CirclePageIndicator) findViewById(R.id.startIndicator);
		startIndicator.setViewPager(startPager);

		historyPager = (ViewPager) findViewById(R.id.activityHistoryPager);
		historyPagerAdapter = new ThreePageAdapter(this,
				getSupportFragmentManager());
		historyPager.setAdapter(historyPagerAdapter);
		historyIndicator = (CirclePageIndicator) findViewById(R.id.historyIndicator);
		historyIndicator.setViewPager(historyPager);
		// Saved pages are applied only on a fresh start; after recreation the pagers keep the
		// state the framework restored.
		if (savedInstanceState == null) {
			final int activeStart = PreferenceStore.getActiveStart(this);
			final int activeHistory = PreferenceStore.getActiveHistory(this);
			startPager.setCurrentItem(activeStart);
			historyPager.setCurrentItem(activeHistory);
		}

		((ImageButton) findViewById(R.id.syncView)).setOnClickListener(
				new StartUpCategoriesClickListener(this));

		// The drawer groups must exist before the adapter is built, because the adapter sizes
		// selectedChildren from drawerGroups.
		loadMenuItems();
		prepareDrawerData();

		currentTitle = originalTitle = getTitle();
		contentFrame = findViewById(R.id.content_frame);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ExpandableListView) findViewById(R.id.left_drawer);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		drawerList.setAdapter(new DrawerListAdapter(this, drawerGroups,
				drawerChildren, false));

		// This is the instance onChildClick writes the selection into, so it must be the adapter
		// finally set on the list.
		drawerAdapter = new DrawerListAdapter(this, drawerGroups,
				drawerChildren, false);

		// Passing null removes the default expand indicator, leaving only the row layout's icon.
		drawerList.setGroupIndicator(null);
		drawerList.setAdapter(drawerAdapter);
		drawerList.setOnChildClickListener(this);

		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		// The toggle is registered as the drawer listener, synced in onPostCreate and told of
		// configuration changes.
		drawerToggle = new StartUpDrawerToggle(this, this, drawerLayout,
				R.drawable.ic_navigation_drawer, R.string.drawer_open,
				R.string.drawer_close);

		drawerLayout.setDrawerListener(drawerToggle);
	}

	/**
	 * Records the tapped child as its group's selection and invalidates the list so getChildView
	 * redraws the highlights; returning true marks the click handled.
	 */
	@Override
	public boolean onChildClick(final ExpandableListView parent, final View v,
			final int groupPosition, final int childPosition, final long id) {
		drawerAdapter.selectedChildren[groupPosition] = childPosition;
		drawerAdapter.notifyDataSetInvalidated();
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater menuInflater = getSupportMenuInflater();
		menuInflater.inflate(R.menu.startup_menu, menu);
		return true;
	}

	/**
	 * Shows the tips dialog, keeping it in progressDialog, and stores the default category.
	 */
	@Override
	public void onEulaAccepted() {
		progressDialog = TipsDialog.createTipsDialog(this);
		progressDialog.show();
		PreferenceStore.setDefaultCategory(this);
	}

	/**
	 * The drawer toggle gets the first chance at the item, so the home icon opens or closes the
	 * drawer. Settings opens SettingsActivity above SDK 14 and the legacy screen otherwise; my
	 * account needs pro access or ANT+ support, else it goes to the upgrade flow. Unknown items
	 * are still reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = true;
		if (drawerToggle.onOptionsItemSelected(item)) {
			return handled;
		}
		switch (item.getItemId()) {
		case R.id.settings: {
			final Intent intent;
			if (Build.VERSION.SDK_INT > 14) {
				intent = new Intent(this, SettingsActivity.class);
			} else {
				intent = new Intent();
				intent.setClass(this, LegacySettingsActivity.class);
			}
			startActivity(intent);
			break;
		}
		case R.id.my_account: {
			if (PreferenceStore.hasProAccess(this)
					|| PreferenceStore.isAntPlusSupported()) {
				final Intent intent = new Intent();
				intent.setClass(this, MyAccountActivity.class);
				startActivity(intent);
			} else {
				UpgradeLauncher.openUpgrade(this);
			}
			break;
		}
		case R.id.about:
			UpgradeLauncher.openUpgrade(this);
			break;
		default:
			break;
		}
		return handled;
	}

	/**
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		// Removes the queued refresh and cancels the pending request while the activity is paused;
		// exceptions from cancel are ignored.
		super.onPause();
		if (handler != null && refreshTask != null) {
			handler.removeCallbacks(refreshTask);
		}
		try {
			if (pendingTask != null) {
				pendingTask.cancel(true);
			}
		} catch (final Exception ignore) {
			// ignore
		}

		// These pages are read back by onCreate on the next fresh start.
		PreferenceStore.setActiveStart(this, startPager.getCurrentItem());
		PreferenceStore.setActiveHistory(this, historyPager.getCurrentItem());
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncing after restore makes the toggle indicator match whether the drawer is open.
		drawerToggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		drawerLayout.isDrawerOpen(drawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!started) {
			startVersionCheck();
		}
		started = true;

		// While the recording service runs, resuming goes straight to the dashboard, passing the
		// service's indoor and live flags.
		if (ServiceLocator.isRunning()) {
			final Intent intent = new Intent();
			intent.setClass(this, DashboardActivity.class);
			intent.putExtra("indoor", ServiceLocator.getService()
					.isIndoor());
			intent.putExtra("live", ServiceLocator.getService()
					.isLive());
			startActivity(intent);
		}
		// Runs on every resume, replacing any refreshTask still queued.
		runPendingRefresh();
	}

	/**
	 * Takes the unranked count from the event group and redraws the badge; any exception while
	 * drawing leaves the previous image in place.
	 */
	@Override
	public void onResult(final EventGroup g) {
		eventCount = g.getUnrankedCount();
		try {
			updateEventsBadge();
		} catch (final Exception ignore) {
			// ignore
		}
	}

	/**
	 * Positions follow the loadMenuItems order: 0 opens the account screen (or the upgrade flow
	 * without pro access or ANT+ support), 1 the training plans and 2 the upgrade flow; other
	 * positions do nothing. Returns false in every case.
	 */
	public boolean onDrawerItemSelected(final int position) {
		switch (position) {
		case 0:
			if (PreferenceStore.hasProAccess(this)
					|| PreferenceStore.isAntPlusSupported()) {
				final Intent intent = new Intent();
				intent.setClass(this, MyAccountActivity.class);
				startActivity(intent);
			} else {
				UpgradeLauncher.openUpgrade(this);
			}
			break;
		case 1: {
			final Intent intent = new Intent();
			intent.setClass(this, PlanListActivity.class);
			startActivity(intent);
			break;
		}
		case 2:
			UpgradeLauncher.openUpgrade(this);
			break;
		}
		return false;
	}

	/**
	 * Compares the display's width and height: equal gives square, narrower gives portrait,
	 * otherwise landscape; for example 1280 by 800 returns landscape.
	 */
	public int getScreenSizeClass() {
		final Display display = getWindowManager().getDefaultDisplay();
		return display.getWidth() == display.getHeight() ? Configuration.ORIENTATION_SQUARE
				: (display.getWidth() < display.getHeight() ? Configuration.ORIENTATION_PORTRAIT
						: Configuration.ORIENTATION_LANDSCAPE);
	}

	/**
	 * Clears and rebuilds the three drawer groups on each call, so repeated calls add no
	 * duplicates; their order fixes the positions onDrawerItemSelected switches on.
	 */
	public void loadMenuItems() {
		drawerGroups.clear();
		drawerGroups.add(new DrawerItem(R.string.start_up_menu_my_account,
				R.drawable.ic_action_social_person, 0));
		drawerGroups.add(new DrawerItem(R.string.training_plans,
				R.drawable.ic_action_training_plan, 0));
		drawerGroups.add(new DrawerItem(R.string.main_menu_about,
				R.drawable.ic_action_action_about, 0));
	}

	public void prepareDrawerData() {
		getResources();

		new ArrayList();
	}

	/**
	 * Removing before posting leaves at most one refreshTask queued, however often this is called.
	 */
	public void runPendingRefresh() {
		if (handler != null && refreshTask != null) {
			handler.removeCallbacks(refreshTask);
			handler.post(refreshTask);
		}
	}

	/**
	 * Keeps the started task in versionChecker.
	 */
	public void startVersionCheck() {
		Log.i(StartUpActivity.TAG, "doVersionCheck");
		versionChecker = new VersionCheckTask(this);
		versionChecker.startCheck();
	}

	/**
	 * info may be null, which only skips the log line. The dialog is built only when newer is
	 * true, and exceptions from creating or showing it are ignored.
	 */
	public void showVersionDialog(final boolean newer, final AppUpdateInfo info) {
		versionDialogShown = true;
		if (info != null) {
			Log.i(StartUpActivity.TAG, "showVersionDialog:" + newer
					+ " packageName:" + info.getPackageName());
		}
		if (newer) {
			try {
				VersionDialog.createVersionDialog(this, info).show();
			} catch (final Exception ignore) {
				// ignore
			}
		}
	}

	/**
	 * Keeps the title in currentTitle and shows it through the support action bar.
	 */
	@Override
	public void setTitle(final CharSequence title) {
		currentTitle = title;
		getSupportActionBar().setTitle(currentTitle);
	}

}
