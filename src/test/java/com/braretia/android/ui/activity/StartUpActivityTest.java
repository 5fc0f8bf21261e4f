/*
 * Checks a fresh install's first launch. The launcher intent must resolve to StartUpActivity
 * first. Building the activity with that intent must leave the EULA flag stored and a dialog
 * showing, with a drawer of three groups, a start pager of five pages and a history pager of
 * three.
 */
package com.braretia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.server.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

	@Test
	public void launcherOpensHomeScreenAsANewUserFindsIt() throws Exception {
		LoopbackServer.shared();
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits the query to this app, so get(0) is its own launcher entry.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
		assertEquals(StartUpActivity.class.getName(), launchers.get(0).activityInfo.name);

		StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class, launch).setup().get();

		// The default false makes a missing flag fail, so setup() itself must have stored the
		// accepted flag.
		assertTrue(app.getSharedPreferences("eula", 0).getBoolean("eula.accepted", false));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(3, ((ExpandableListView) activity.findViewById(R.id.left_drawer)).getExpandableListAdapter().getGroupCount());
		assertEquals(5, ((ViewPager) activity.findViewById(R.id.activityStartPager)).getAdapter().getCount());
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.activityHistoryPager)).getAdapter().getCount());
	}
}
