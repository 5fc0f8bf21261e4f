/*
 * Builds two laps, one plain and scored and one marked personal best, hands them to
 * PerformanceAdapter and inflates a row for each through getView. The plain row must show its
 * label and speed, a comparison text built from the best lap's speed, and a bar value. The best
 * row must show its own speed and drop the bar.
 */
package com.braretia.android.ui.charts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braretia.android.ui.MetricBar;
import com.braretia.android.ui.activity.history.Lap;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.xml.data.DistanceHistoryEntry;
import com.braretia.geo.model.Speed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The dashboard's performance rows: the lap's speed as text (not read as a resource id), the
 * personal best text, and the score bar.
 */
@RunWith(RobolectricTestRunner.class)
public class PerformanceAdapterTest {

	@Test
	public void showsSpeedPersonalBestAndScore() {
		// setup() takes the activity through create, start and resume, so it can serve as the
		// adapter's context and layout inflater.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DistanceHistoryEntry lap = new DistanceHistoryEntry(0);
		lap.setLabel("1 km");
		lap.setSpeed(4.0);
		lap.setDistance(5.0);
		// The value 7 is checked below as a MetricBar value of 70.0, so the row scales the lap
		// value by ten.
		lap.setValue(7);
		DistanceHistoryEntry best = new DistanceHistoryEntry(0);
		best.setSpeed(5.0);
		best.setDistance(5.0);
		best.setPersonalBest(true);

		// The comparison text on row 0 holds 5.0, a speed that only the lap at position 1 carries,
		// so the adapter must read the personal best from the whole array and not from the row's
		// own lap.
		PerformanceAdapter adapter = new PerformanceAdapter(activity, new Lap[] { lap, best });
		FrameLayout parent = new FrameLayout(activity);

		View row = adapter.getView(0, null, parent);
		assertEquals("1 km", ((TextView) row.findViewById(R.id.metricLabel)).getText().toString());
		assertEquals(Speed.formatSpeed(4.0, 0), ((TextView) row.findViewById(R.id.metricValue)).getText().toString());
		assertEquals("Compared to PB " + Speed.formatSpeed(5.0, 0),
				((TextView) row.findViewById(R.id.personalBestCompare)).getText().toString());
		assertEquals(70.0f, ((MetricBar) row.findViewById(R.id.metricBar)).value, 0.0f);

		View bestRow = adapter.getView(1, null, parent);
		assertEquals(Speed.formatSpeed(5.0, 0), ((TextView) bestRow.findViewById(R.id.personalBest)).getText().toString());
		// A personal-best row hides its bar with GONE, so the bar takes no space at all.
		assertEquals(View.GONE, bestRow.findViewById(R.id.metricBar).getVisibility());
	}
}
