/*
 * Opens the home screen on the shared server and checks where its drawer groups, menu items and
 * buttons lead. It also checks that the home button opens and closes the drawer, and that the
 * pager pages are restored on a new launch. The controller is kept so that one test can run the
 * full teardown before it launches again.
 */
package com.braretia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ExpandableListView;

import com.braretia.android.ui.activity.history.CategoryTabsActivity;
import com.braretia.android.ui.activity.history.EventListActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.settings.SettingsActivity;
import com.braretia.android.ui.activity.training.PlanListActivity;
import com.braretia.server.LoopbackServer;

/** J1: the home screen's drawer, menu and buttons, and the pager pages kept across launches. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/**
	 * Kept from setup so the pages test can pause, stop and destroy the same screen.
	 */
	ActivityController<StartUpActivity> controller;
	StartUpActivity home;

	@Before
	public void openHome() throws Exception {
		// Called for its effect only; the server it returns is not needed here.
		LoopbackServer.shared();
		controller = Robolectric.buildActivity(StartUpActivity.class).setup();
		home = controller.get();
	}

	/**
	 * Removes and returns the class of the next started activity; it throws if nothing was
	 * started.
	 */
	private String next() {
		Intent intent = shadowOf(home).getNextStartedActivity();
		return intent.getComponent().getClassName();
	}

	@Test
	public void drawerMenuAndButtonsOpenTheirScreens() {
		ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.left_drawer);
		Class<?>[] groups = { MyAccountActivity.class, PlanListActivity.class, UpgradeActivity.class };
		for (int i = 0; i < groups.length; i++) {
			// Groups sit at positions 0 to 2, in the order of the array above, and each click
			// passes that group's row view.
			drawer.performItemClick(drawer.getChildAt(i), i, 0);
			assertEquals(groups[i].getName(), next());
		}
		shadowOf(home).clickMenuItem(R.id.settings);
		assertEquals(SettingsActivity.class.getName(), next());
		shadowOf(home).clickMenuItem(R.id.my_account);
		assertEquals(MyAccountActivity.class.getName(), next());
		shadowOf(home).clickMenuItem(R.id.about);
		assertEquals(UpgradeActivity.class.getName(), next());
		home.findViewById(R.id.eventsButton).performClick();
		assertEquals(EventListActivity.class.getName(), next());
		home.findViewById(R.id.syncView).performClick();
		assertEquals(CategoryTabsActivity.class.getName(), next());
	}

	/** Runs a second of frames; Robolectric doesn't draw by itself, and the drawer slides as it is drawn. */
	private void animate() {
		// 60 frames at 17 ms each move the clock 1020 ms, drawing the whole window into an
		// off-screen 320×480 bitmap after each step.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 60; frame++) {
			// idleFor moves the main looper's clock forward and runs whatever falls due, so each
			// drawn frame sees the slide advance.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
			home.getWindow().getDecorView().draw(canvas);
		}
	}

	@Test
	public void theHomeButtonOpensAndClosesTheDrawer() {
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		shadowOf(home).clickMenuItem(android.R.id.home);
		animate();
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		shadowOf(home).clickMenuItem(android.R.id.home);
		animate();
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
	}

	@Test
	public void aNewLaunchOpensThePagesLastShown() {
		// Pages 3 and 2 are chosen so that neither matches a pager's first page.
		home.startPager.setCurrentItem(3);
		home.historyPager.setCurrentItem(2);
		// The full teardown runs, so whatever the screen saves as it pauses, stops or is destroyed
		// is written before the new launch.
		controller.pause().stop().destroy();
		StartUpActivity again = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		// The restored pages are set through main-looper messages, so those run before the
		// positions are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, again.startPager.getCurrentItem());
		assertEquals(2, again.historyPager.getCurrentItem());
	}
}
