/*
 * Drives the home screen's two pagers the way a user does. openHome builds a fresh StartUpActivity
 * for each test. clickMode and tile move a pager to a position and run the main looper so that
 * page's fragment has its view; clickMode then presses the page's startButton, and the tests read
 * the intent the press started. Between presses, the tests change preferences in "prefs" and the
 * shadow GPS provider to pick which screen a start mode leads to.
 */
package com.braretia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.widget.ImageButton;

import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.history.ActivitySummaryActivity;
import com.braretia.android.ui.activity.history.CalendarTabsActivity;
import com.braretia.android.ui.activity.history.PersonalBestTabsActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.ProfileActivity;
import com.braretia.android.ui.activity.settings.HeartRateFragment;
import com.braretia.android.ui.activity.settings.SettingsActivity;
import com.braretia.server.LoopbackServer;

/** J2 and J3: the five start modes of the home screen's top pager and the history tiles of the lower one. */
@RunWith(RobolectricTestRunner.class)
public class StartFragmentTest {
	/**
	 * Rebuilt by openHome before every test; clickMode and tile read its pagers and adapters
	 * directly.
	 */
	StartUpActivity home;

	@Before
	public void openHome() throws Exception {
		// Runs before the activity is built, as in every test here that reaches the server.
		LoopbackServer.shared();
		// setup() takes the activity through create, start and resume, so its pagers and adapters
		// exist before any test touches them.
		home = Robolectric.buildActivity(StartUpActivity.class).setup().get();
	}

	private Intent clickMode(int mode) {
		// false jumps without a scroll animation; the idle below then runs the queued main-thread
		// work so the page at mode is attached and has a view.
		home.startPager.setCurrentItem(mode, false);
		shadowOf(Looper.getMainLooper()).idle();
		// With the page already shown, instantiateItem is expected to hand back its fragment, the
		// one whose view the click goes to.
		StartFragment page = (StartFragment) home.startPagerAdapter.instantiateItem(home.startPager, mode);
		page.getView().findViewById(R.id.startButton).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only what this
		// click started; it is null if nothing started, and the callers then fail on the null.
		return shadowOf(home).getNextStartedActivity();
	}

	private void setGps(boolean on) {
		LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
	}

	@Test
	public void startAsksForGpsThenOpensTheTrainingProfile() {
		// With GPS off, the training start sends the user to the location settings instead of
		// starting; only once it is on does the profile open.
		setGps(false);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, clickMode(0).getAction());
		setGps(true);
		Intent profile = clickMode(0);
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		// Each default is the opposite of the expected value, so a missing extra fails: live must
		// be sent as false and training as true.
		assertFalse(profile.getBooleanExtra("live", true));
		assertTrue(profile.getBooleanExtra("training", false));
	}

	@Test
	public void liveModesOpenTheUpgradePageWithoutProAccess() {
		setGps(true);
		assertEquals(UpgradeActivity.class.getName(), clickMode(1).getComponent().getClassName());
		// commit writes the preference before the next click reads it; even with ANT+ heart rate
		// on, mode 3 still opens the upgrade page when pro access is absent.
		home.getSharedPreferences("prefs", 0).edit().putBoolean("useAntPlusHeartRate", true).commit();
		assertEquals(UpgradeActivity.class.getName(), clickMode(3).getComponent().getClassName());
	}

	@Test
	public void heartRateOnlyNeedsASensorElseOpensHeartRateSettings() {
		// No sensor preference is set yet, so mode 2 opens SettingsActivity straight onto
		// HeartRateFragment.
		Intent settings = clickMode(2);
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals(HeartRateFragment.class.getName(), settings.getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT));
		// A footpod alone is enough: once it is on, mode 2 opens the profile as an indoor session
		// that is not live.
		home.getSharedPreferences("prefs", 0).edit().putBoolean("useAntPlusFootpod", true).commit();
		Intent profile = clickMode(2);
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertTrue(profile.getBooleanExtra("indoor", false));
		assertFalse(profile.getBooleanExtra("live", true));
	}

	/**
	 * Same pager steps as clickMode, for the lower pager, returning the tile's fragment without
	 * clicking it.
	 */
	private StartFragment2 tile(int position) {
		home.historyPager.setCurrentItem(position, false);
		shadowOf(Looper.getMainLooper()).idle();
		return (StartFragment2) home.historyPagerAdapter.instantiateItem(home.historyPager, position);
	}

	/** J3: the history tiles of the lower pager open their screens; the summary gauge follows score changes. */
	@Test
	public void historyTilesOpenTheirScreensAndTheGaugeFollowsTheScore() {
		// Tile order is 0 summary, 1 calendar, 2 personal bests; each click's intent is taken off
		// the queue before the next click.
		Class<?>[] screens = { ActivitySummaryActivity.class, CalendarTabsActivity.class, PersonalBestTabsActivity.class };
		for (int i = 0; i < screens.length; i++) {
			tile(i).getView().findViewById(R.id.startButton).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// The summary tile's startButton doubles as the gauge; its bitmap is kept so the later one
		// can be compared by identity.
		ImageButton gauge = (ImageButton) tile(0).getView().findViewById(R.id.startButton);
		Bitmap before = ((BitmapDrawable) gauge.getDrawable()).getBitmap();
		PreferenceStore.setActivityScore(home, 80);
		// The broadcast, delivered by the idle below, must make the tile draw a new Bitmap object;
		// assertNotSame compares references, not pixels.
		home.sendBroadcast(new Intent("ActivityScoreChange"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(before, ((BitmapDrawable) gauge.getDrawable()).getBitmap());
	}

	@Test
	public void manualOpensTheEntryForm() {
		assertEquals(ManualActivity.class.getName(), clickMode(4).getComponent().getClassName());
	}
}
