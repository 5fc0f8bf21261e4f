/*
 * Runs the home screen against the shared loopback server. It checks the one-per-process version
 * offer and the events badge drawn from the signed-in account's events. Setup marks the first-run
 * tips as accepted so they do not get in the way.
 */
package com.braretia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.server.LoopbackServer;
import com.braretia.server.StandInServer;

/** J13 and J14: the home screen's version check and its events badge, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeChecksTest {
	/**
	 * The shared loopback server; every test in the process uses the same instance.
	 */
	StandInServer server;

	@Before
	public void firstRunDone() throws Exception {
		server = LoopbackServer.shared();
		// the first-run tips are another job: skip them
		RuntimeEnvironment.getApplication().getSharedPreferences("eula", 0).edit().putBoolean("eula.accepted", true).commit();
	}

	@Test
	public void aNewerPublishedVersionIsOfferedOnceAndLinksToTheStore() throws Exception {
		String pkg = "com.braretia.android.ui.activity.pro";
		// Publishes version 2 for this package. The finally block sets version 1 back so that
		// later tests on the shared server are not offered an update.
		server.publishVersion(pkg, 2, "Version 2 maps your runs", "Get it");
		try {
			// The check runs only while this static flag is false, and an earlier launch in the
			// same process may have set it, so it is cleared first.
			StartUpActivity.started = false;
			StartUpActivity home = Robolectric.buildActivity(StartUpActivity.class).setup().get();
			Idle.until(() -> home.versionDialogShown);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("Version 2 maps your runs", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
			dialog.findViewById(R.id.newVersion).performClick();
			Intent market = shadowOf(home).getNextStartedActivity();
			// The update link is the store URI built from the package name.
			assertEquals("market://details?id=" + pkg, market.getDataString());
			// the check runs once per process
			ShadowDialog.reset();
			StartUpActivity again = Robolectric.buildActivity(StartUpActivity.class).setup().get();
			// A second launch in the same process never creates a checker, so the offer is not
			// repeated.
			assertEquals(null, again.versionChecker);
		} finally {
			server.publishVersion(pkg, 1, "", "");
		}
	}

	@Test
	public void theEventsBadgeCountsTheAccountsNewEvents() throws Exception {
		// A name made from nanoTime gives a new account on each run, so the shared server holds
		// only the two events uploaded below.
		Credentials account = LoopbackServer.signUp("badge" + System.nanoTime());
		// The two events started one hour and half an hour ago.
		LoopbackServer.upload(account, "Running", System.currentTimeMillis() - 3600000, 60, 3);
		LoopbackServer.upload(account, "Cycling", System.currentTimeMillis() - 1800000, 60, 6);
		PreferenceStore.saveCredentials(account, RuntimeEnvironment.getApplication());
		StartUpActivity home = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		// Waits for the count to reach 2, which it does only after both uploads are counted.
		Idle.until(() -> home.eventCount == 2);
		// the badge is drawn beside the flag icon
		ImageButton button = (ImageButton) home.findViewById(R.id.eventsButton);
		int flagWidth = home.getResources().getDrawable(R.drawable.ic_flag).getIntrinsicWidth();
		// A drawable wider than the bare flag icon shows that the badge was added.
		assertTrue(button.getDrawable().getIntrinsicWidth() > flagWidth);
	}
}
