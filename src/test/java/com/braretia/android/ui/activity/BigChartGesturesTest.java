/*
 * Uploads one workout to the loopback server for a new account, opens the full-screen chart of
 * that track and waits for its loading dialog to close. The chart is drawn once onto a bitmap so
 * its X axis has a range. A two-finger spread then drives the zoom and a one-finger drag moves the
 * visible window, both fed as synthetic MotionEvents straight into the chart view.
 */
package com.braretia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.artfulbits.aiCharts.base.ChartArea;
import com.artfulbits.aiCharts.base.ChartAxisScale;
import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.history.BigTrackChartActivity;
import com.braretia.server.LoopbackServer;
import com.braretia.server.ServerReports;
import com.braretia.server.StandInServer;

/** J22: the full-screen chart of a workout zooms with a pinch (up to 4 times) and pans with a drag. */
@RunWith(RobolectricTestRunner.class)
public class BigChartGesturesTest {

	/**
	 * Builds an event with one finger per x position, with pointer ids 0, 1, … in order and every
	 * finger at y 100; the down time is shared by a gesture, and the event time is now.
	 */
	private static MotionEvent touch(long down, int action, float... xs) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xs[i];
			at[i].y = 100;
		}
		// The trailing arguments give no meta or button state, precision 1, device 0, and no edge
		// flags, source or flags.
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void aPinchZoomsTheChartAndADragPansIt() throws Exception {
		StandInServer server = LoopbackServer.shared();
		Credentials account = LoopbackServer.signUp("chart" + System.nanoTime());
		LoopbackServer.upload(account, "Running", System.currentTimeMillis() - 3600000, 600, 3);
		PreferenceStore.saveCredentials(account, RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigTrackChartActivity.class)
				.putExtra("trackId", ServerReports.lastTrackId(server)).putExtra("chartid", 0);
		AbstractBigChartActivity chart = Robolectric.buildActivity(BigTrackChartActivity.class, intent).setup().get();
		// The latest dialog is the loading dialog, and once it closes the track data is in the
		// chart.
		Idle.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Drawing into an 800 × 400 bitmap lays out the chart, so the scale reports its real
		// minimum and maximum.
		chart.chartView.draw(new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)));
		ChartAxisScale x = ((ChartArea) chart.chartView.getChart().getAreas().get(0)).getDefaultXAxis().getScale();
		double range = x.getRealMaximum() - x.getRealMinimum();
		// Having no zoom size before the pinch means the full range is shown.
		assertNull(x.getZoomSize());

		// two fingers spread from 100 px apart to 1100 px: zoomed in as far as it goes, 4 times
		long down = SystemClock.uptimeMillis();
		chart.chartView.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 350));
		// POINTER_DOWN with index 1 in the shifted bits tells the view that the second finger went
		// down.
		chart.chartView.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 350, 450));
		// Each move spreads the fingers 50 px further apart on both sides, so at step 10 they sit
		// at -150 and 950.
		for (int step = 1; step <= 10; step++) {
			chart.chartView.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 350 - 50 * step, 450 + 50 * step));
		}
		chart.chartView.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -150, 950));
		chart.chartView.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, -150));
		// The spread grew elevenfold but the zoom stops at 4, so a quarter of the range is shown.
		assertEquals(4.0, chart.zoomLevel, 0.001);
		assertEquals(range / 4, x.getZoomSize(), range * 0.001);

		// a drag to the left moves the window on by the dragged share of the width (of the shown range)
		double start = x.getVisibleMinimum();
		down = SystemClock.uptimeMillis();
		chart.chartView.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 400));
		// Dragging a tenth of the view width to the left moves the window forward by a tenth of
		// the shown quarter, which is range / 4 / 10.
		chart.chartView.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 400 - chart.chartView.getWidth() / 10f));
		chart.chartView.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, 400 - chart.chartView.getWidth() / 10f));
		assertEquals(start + range / 4 / 10, x.getVisibleMinimum(), range * 0.001);
	}
}
