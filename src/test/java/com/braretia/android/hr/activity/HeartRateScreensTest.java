/*
 * Robolectric tests for three heart-rate screens. The monitor test starts HRService with a bonded
 * strap, enables it on HRMActivity, writes one strap packet into the strap's stream and polls
 * until the screen shows it. The HxM test stores a track and one point, moves the adjust seek bar,
 * and checks the scaled distances and the offset restored on reopen. The zones test sets the
 * Karvonen preferences, then inspects the chart's series and the labels the zone view draws.
 */
package com.braretia.android.hr.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.base.ChartSeries;
import com.braretia.android.PreferenceStore;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.TrackPointTable;
import com.braretia.android.geo.Summary;
import com.braretia.android.geo.Track;
import com.braretia.android.hr.HRService;
import com.braretia.android.hr.HeartRateServiceTest;
import com.braretia.android.ui.activity.pro.R;

/**
 * The heart-rate screens: the classic Bluetooth monitor screen, the HxM distance adjustment and the
 * heart-rate zones help.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateScreensTest {

	/**
	 * Reads a TextView's text by id; a view of another type fails the cast.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void monitorScreenConnectsTheBondedStrapAndShowsItsReadings() throws Exception {
		ServiceController<HRService> service = HeartRateServiceTest.bondedStrapAndService("Polar H7");
		ActivityController<HRMActivity> controller = Robolectric.buildActivity(HRMActivity.class).setup();
		HRMActivity activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();

		activity.findViewById(R.id.zephyrEnable).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// 72 bpm, full battery
		OutputStream strapSends = HeartRateServiceTest.strapSends();
		strapSends.write(new byte[] { (byte) 0xFE, 8, (byte) 0xF7, 0, 0x60, 72, 0, 0 });
		strapSends.flush();
		// The packet is read on another thread. The loop sleeps briefly and advances the main
		// looper until the rate is shown or 5 s of wall-clock time have passed.
		long end = System.currentTimeMillis() + 5000;
		while (!"72BPM".equals(text(activity, R.id.heartRate)) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}

		assertEquals("72BPM", text(activity, R.id.heartRate));
		assertEquals("100%", text(activity, R.id.batteryStatus));
		assertEquals("Polar H7", text(activity, R.id.zephyrPaired));
		assertEquals(activity.getString(R.string.hrm_connected), text(activity, R.id.zephyrStatus));
		// Closes the strap stream and destroys the activity and the service, so nothing from this
		// test keeps running into the next one.
		strapSends.close();
		controller.pause().stop().destroy();
		service.destroy();
	}

	@Test
	public void hxmAdjustScalesTheTrackAndItsPointsAndReopensOnTheSavedOffset() {
		DatabaseManager database = new DatabaseManager(RuntimeEnvironment.getApplication()).open();
		Track track = new Track(database);
		track.setFlags(1);
		track.setDistance(10000);
		track.saveTrack();
		// a point's distance is kept in its altitude member (TrackSampleTable maps it to "distance")
		Summary point = new Summary();
		// The point is tied to the track through setEndTime, which takes the track's id.
		point.setEndTime(track.getId());
		point.setAltitude(5000);
		point.exportTo(database);
		Intent open = new Intent().putExtra("trackid", (int) track.getId());

		ActivityController<HxmAdjustActivity> controller = Robolectric.buildActivity(HxmAdjustActivity.class, open).setup();
		((SeekBar) controller.get().findViewById(R.id.hxmAdjust)).setProgress(60);
		// Progress 60 reads as +10%, with 50 as the neutral middle; 0 and 100 give -50% and +50%.
		assertEquals("+10%", text(controller.get(), R.id.hxmAdjustPerc));
		// Pausing the activity is what writes the adjustment.
		controller.pause();

		// The track's 10000 m and the point's 5000 scaled by 1.1 give 11000 and 5500.
		assertEquals(11000, Track.loadTrack(database, track.getId()).getDistance(), 1e-6);
		assertEquals(5500, ((Summary) new TrackPointTable(database).listByTrack(track.getId()).get(0)).getAltitude(), 1e-3);
		assertEquals(10, PreferenceStore.getSpeedOffset(controller.get()));
		HxmAdjustActivity again = Robolectric.buildActivity(HxmAdjustActivity.class, open).setup().get();
		// Reopening shows 60 again: the saved offset of 10 plus the middle 50.
		assertEquals(60, ((SeekBar) again.findViewById(R.id.hxmAdjust)).getProgress());

		// from +50% down to -50% the points are left as they are, but the track keeps the distance
		// that the saved offset gives
		ActivityController<HxmAdjustActivity> up = Robolectric.buildActivity(HxmAdjustActivity.class, open).setup();
		((SeekBar) up.get().findViewById(R.id.hxmAdjust)).setProgress(100);
		up.pause();
		ActivityController<HxmAdjustActivity> down = Robolectric.buildActivity(HxmAdjustActivity.class, open).setup();
		((SeekBar) down.get().findViewById(R.id.hxmAdjust)).setProgress(0);
		down.pause();
		// 5000 is the original 10000 m at -50%, so the adjustment is applied to the unscaled
		// distance and does not compound on the 11000 stored before.
		assertEquals(5000, Track.loadTrack(database, track.getId()).getDistance(), 1e-6);
	}

	@Test
	public void zonesHelpShowsTheStackedZonesChartAndTheUsersKarvonenZones() {
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putBoolean("useKarvonen", true)
				.putInt("restHeartRate", 60).putInt("maxHeartRate", 190).commit();
		HeartRateHelpActivity activity = Robolectric.buildActivity(HeartRateHelpActivity.class).setup().visible().get();

		// six zone bands stacked up to the age maximum: 208 - 0.7 * 21 at age 21
		ChartView chart = (ChartView) activity.findViewById(R.id.chartView);
		// One series for each zone band.
		assertEquals(6, chart.getSeries().size());
		double top = 0;
		for (ChartSeries series : chart.getSeries()) {
			// The bands are stacked, so their first values add up to the chart's top.
			top += series.getPoints().get(0).getY(0);
		}
		assertEquals(194, top, 1e-6);

		final List<String> labels = new ArrayList<String>();
		// A Canvas that records every drawText call in order, so the zone view's labels can be
		// compared as a list.
		activity.findViewById(R.id.zoneView).draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				labels.add(text);
			}
		});
		// Karvonen: rest + (max - rest) * 50%, 60%, ... 90%, then the maximum
		assertEquals(java.util.Arrays.asList("125BPM", "138BPM", "151BPM", "164BPM", "177BPM", "190BPM"), labels.subList(0, 6));
	}
}
