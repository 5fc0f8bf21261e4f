package com.braretia.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.widget.TextView;

import com.braretia.android.ui.activity.pro.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch")
public class WatchLaunchTest {

	@Test
	public void watchLauncherOpensOnTheStartButtons() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0));

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		assertNotNull(activity.findViewById(R.id.startButton));
		assertEquals(activity.getString(R.string.start), ((TextView) activity.findViewById(R.id.item1)).getText().toString());
	}
}
