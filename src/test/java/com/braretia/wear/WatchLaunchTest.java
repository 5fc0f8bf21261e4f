/*
 * Robolectric tests of the watch app's MainActivity with the watch qualifier. The first test
 * checks that the launcher intent resolves to it and that its first page shows the start button
 * with the Start label. The second checks that once destroyed, it ignores workout data that the
 * phone's WearManager sends afterwards.
 */
package com.braretia.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.braretia.android.manager.WearManager;
import com.braretia.android.ui.activity.pro.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch")
public class WatchLaunchTest {

	@Test
	public void watchLauncherOpensOnTheStartButtons() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
		// Resolving first proves the manifest offers MainActivity for the launcher intent, before
		// setup() drives it through create, start and resume.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0));

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		assertNotNull(activity.findViewById(R.id.startButton));
		assertEquals(activity.getString(R.string.start), ((TextView) activity.findViewById(R.id.item1)).getText().toString());
	}

	@Test
	public void destroyedWatchDashboardIgnoresLaterWorkoutData() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		WearManager phone = new WearManager(RuntimeEnvironment.getApplication());
		// Runs whatever WearManager posted to the main looper when it was built, before the
		// activity is paused, stopped and destroyed.
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity activity = controller.pause().stop().destroy().get();

		// Nonzero values are sent on purpose, so a dashboard still listening after destroy would
		// leave a nonzero distance or duration in its state.
		phone.sendWorkoutData(0, 1200.0, 300, 4.0, 5.5, 3.8, 90, 140, 180, 75, 5000L);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0.0, activity.state.getDistance(), 0.0);
		assertEquals(0, activity.state.getDuration());
	}
}
