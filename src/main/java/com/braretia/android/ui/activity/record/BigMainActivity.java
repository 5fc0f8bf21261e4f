/*
 * Shows the live recording screen in a full-screen landscape layout built from large value rows.
 * onCreate sets the window mode, inflates main_full, binds each inherited value switcher and label
 * field to its view, and caches the row containers in fields. prepareRecording then shows or hides
 * those rows group by group from the display preferences. setupDisplay pushes pending text into
 * the switchers and labels and refreshes the views. Both rely on onCreate having run first, since
 * the row, switcher and label fields are null until then.
 */
package com.braretia.android.ui.activity.record;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.braretia.android.AppPrefs;
import com.braretia.android.ui.activity.pro.R;

public class BigMainActivity extends AbstractMainActivity {
  /**
   * Row containers in main_full, four per measure and eight for heart rate. prepareRecording
   * toggles each group as a unit, so a new row needs a field here, a lookup in onCreate and a line
   * in both branches of its group there.
   */
  private View speedRow1;
  private View paceRow1;
  private View altitudeRow1;
  private View altitudeGainRow1;
  private View heartRateRow1;
  private View cadenceRow1;
  private View breathingRateRow1;
  private View caloriesRow1;
  private View speedRow2;
  private View paceRow2;
  private View altitudeRow2;
  private View altitudeGainRow2;
  private View heartRateRow2;
  private View cadenceRow2;
  private View breathingRateRow2;
  private View caloriesRow2;
  private View speedRow3;
  private View paceRow3;
  private View altitudeRow3;
  private View altitudeGainRow3;
  private View heartRateRow3;
  private View cadenceRow3;
  private View breathingRateRow3;
  private View caloriesRow3;
  private View speedRow4;
  private View paceRow4;
  private View altitudeRow4;
  private View altitudeGainRow4;
  private View heartRateRow4;
  private View cadenceRow4;
  private View breathingRateRow4;
  private View caloriesRow4;
  private View heartRateRow5;
  private View heartRateRow6;
  private View heartRateRow7;
  private View heartRateRow8;

  // Full screen, landscape, no title bar
  private void showGpsErrorDialog() {
    // Window features can only be requested before any content view is set, which is why onCreate
    // calls this method ahead of setContentView; calling it afterwards makes the framework throw.
    requestWindowFeature(1);

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    // The flag is passed as both value and mask, so only the full-screen bit changes and the other
    // window flags keep their values.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Override
  protected void prepareRecording() {
    // Each display key defaults to true, so with no saved choices every row is shown. GONE is used
    // rather than INVISIBLE so that hidden rows give up their space and the remaining rows close
    // up.
    SharedPreferences prefs = AppPrefs.getPrefs(this);
    if (prefs.getBoolean("displaySpeed", true)) {
      speedRow1.setVisibility(View.VISIBLE);
      speedRow2.setVisibility(View.VISIBLE);
      speedRow3.setVisibility(View.VISIBLE);
      speedRow4.setVisibility(View.VISIBLE);
    } else {
      speedRow1.setVisibility(View.GONE);
      speedRow2.setVisibility(View.GONE);
      speedRow3.setVisibility(View.GONE);
      speedRow4.setVisibility(View.GONE);
    }
    if (prefs.getBoolean("displayPace", true)) {
      paceRow1.setVisibility(View.VISIBLE);
      paceRow2.setVisibility(View.VISIBLE);
      paceRow3.setVisibility(View.VISIBLE);
      paceRow4.setVisibility(View.VISIBLE);
    } else {
      paceRow1.setVisibility(View.GONE);
      paceRow2.setVisibility(View.GONE);
      paceRow3.setVisibility(View.GONE);
      paceRow4.setVisibility(View.GONE);
    }
    if (prefs.getBoolean("displayAltitude", true)) {
      altitudeRow1.setVisibility(View.VISIBLE);
      altitudeRow2.setVisibility(View.VISIBLE);
      altitudeRow3.setVisibility(View.VISIBLE);
      altitudeRow4.setVisibility(View.VISIBLE);
    } else {
      altitudeRow1.setVisibility(View.GONE);
      altitudeRow2.setVisibility(View.GONE);
      altitudeRow3.setVisibility(View.GONE);
      altitudeRow4.setVisibility(View.GONE);
    }
    if (prefs.getBoolean("displayAltGain", true)) {
      altitudeGainRow1.setVisibility(View.VISIBLE);
      altitudeGainRow2.setVisibility(View.VISIBLE);
      altitudeGainRow3.setVisibility(View.VISIBLE);
      altitudeGainRow4.setVisibility(View.VISIBLE);
    } else {
      altitudeGainRow1.setVisibility(View.GONE);
      altitudeGainRow2.setVisibility(View.GONE);
      altitudeGainRow3.setVisibility(View.GONE);
      altitudeGainRow4.setVisibility(View.GONE);
    }
    // Heart rate spans eight rows, against four for each other measure, and all eight follow the
    // single displayHeartRate key.
    if (prefs.getBoolean("displayHeartRate", true)) {
      heartRateRow1.setVisibility(View.VISIBLE);
      heartRateRow2.setVisibility(View.VISIBLE);
      heartRateRow3.setVisibility(View.VISIBLE);
      heartRateRow4.setVisibility(View.VISIBLE);
      heartRateRow5.setVisibility(View.VISIBLE);
      heartRateRow6.setVisibility(View.VISIBLE);
      heartRateRow7.setVisibility(View.VISIBLE);
      heartRateRow8.setVisibility(View.VISIBLE);
    } else {
      heartRateRow1.setVisibility(View.GONE);
      heartRateRow2.setVisibility(View.GONE);
      heartRateRow3.setVisibility(View.GONE);
      heartRateRow4.setVisibility(View.GONE);
      heartRateRow5.setVisibility(View.GONE);
      heartRateRow6.setVisibility(View.GONE);
      heartRateRow7.setVisibility(View.GONE);
      heartRateRow8.setVisibility(View.GONE);
    }
    if (prefs.getBoolean("displayBreathingRate", true)) {
      breathingRateRow1.setVisibility(View.VISIBLE);
      breathingRateRow2.setVisibility(View.VISIBLE);
      breathingRateRow3.setVisibility(View.VISIBLE);
      breathingRateRow4.setVisibility(View.VISIBLE);
    } else {
      breathingRateRow1.setVisibility(View.GONE);
      breathingRateRow2.setVisibility(View.GONE);
      breathingRateRow3.setVisibility(View.GONE);
      breathingRateRow4.setVisibility(View.GONE);
    }
    if (prefs.getBoolean("displayCadence", true)) {
      cadenceRow1.setVisibility(View.VISIBLE);
      cadenceRow2.setVisibility(View.VISIBLE);
      cadenceRow3.setVisibility(View.VISIBLE);
      cadenceRow4.setVisibility(View.VISIBLE);
    } else {
      cadenceRow1.setVisibility(View.GONE);
      cadenceRow2.setVisibility(View.GONE);
      cadenceRow3.setVisibility(View.GONE);
      cadenceRow4.setVisibility(View.GONE);
    }
    if (prefs.getBoolean("displayCalories", true)) {
      caloriesRow1.setVisibility(View.VISIBLE);
      caloriesRow2.setVisibility(View.VISIBLE);
      caloriesRow3.setVisibility(View.VISIBLE);
      caloriesRow4.setVisibility(View.VISIBLE);
    } else {
      caloriesRow1.setVisibility(View.GONE);
      caloriesRow2.setVisibility(View.GONE);
      caloriesRow3.setVisibility(View.GONE);
      caloriesRow4.setVisibility(View.GONE);
    }
  }

  @Override
  protected void setupDisplay() {
    try {
      // The flag is cleared once the text is pushed into timeSwitcher, so the same text is written
      // only once until other code marks it dirty again.
      if (averageSpeedDirty) {
        setSwitcherText(averageSpeedText, timeSwitcher);
        averageSpeedDirty = false;
      }

      // This flag is read but not reset here, so the label is rewritten on every call for as long
      // as it stays true.
      if (paceLabelsDirty) {
        setViewText(movingLabel, statusView);
      }
      
      // Runs on every call, whatever the two flags hold.
      refreshViews();
    } catch (Throwable t) {
      // Any Throwable, errors included, is logged and swallowed, so a failed update leaves the
      // screen as it was and nothing propagates to the caller.
      Log.e("BigMainActivity", "update error", t);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Sits between super.onCreate and setContentView because window features must be requested
    // before content is added.
    showGpsErrorDialog();

    setContentView(R.layout.main_full);

    // The two fade animations and the single PlayRunnable are created once and shared by every
    // switcher set up below.
    final Animation animIn = AnimationUtils.loadAnimation(this,
        android.R.anim.fade_in);
    final Animation animOut = AnimationUtils.loadAnimation(
        this, android.R.anim.fade_out);

    PlayRunnable playRunnable = new PlayRunnable(this);
    ReplayThread stepper = new ReplayThread(this);

    // Each setupSwitcher call binds an inherited switcher field to a view id in main_full. These
    // lookups only work after setContentView above.
    timeSwitcher = setupSwitcher(R.id.moving, playRunnable, animIn, animOut);
    distanceSwitcher = setupSwitcher(R.id.distance, playRunnable, animIn,
        animOut);
    lapTimeSwitcher = setupSwitcher(R.id.duration, playRunnable,
        animIn, animOut);
    speedSwitcher = setupSwitcher(R.id.maxSpeed, playRunnable, animIn,
        animOut);
    paceSwitcher = setupSwitcher(R.id.aveSpeed, playRunnable, animIn,
        animOut);
    speedSecondarySwitcher = setupSwitcher(R.id.maxPace, playRunnable,
        animIn, animOut);
    paceSecondarySwitcher = setupSwitcher(R.id.avePace, playRunnable,
        animIn, animOut);
    altitudeSwitcher = setupSwitcher(R.id.altitude, playRunnable,
        animIn, animOut);
    totalDistanceSwitcher = setupSwitcher(R.id.maxAltitude,
        playRunnable, animIn, animOut);
    descentSwitcher = setupSwitcher(R.id.altitudeLoss,
        playRunnable, animIn, animOut);
    ascentSwitcher = setupSwitcher(R.id.altitudeGain, playRunnable,
        animIn, animOut);
    heartRateSwitcher = setupSwitcher(R.id.heartRate, playRunnable,
        animIn, animOut);
    cadenceSwitcher = setupSwitcher(R.id.cadence, playRunnable,
        animIn, animOut);
    zoneSwitcher = setupSwitcher(R.id.heartRateZone, playRunnable,
        animIn, animOut);
    heartRateAvgSwitcher = setupSwitcher(R.id.maxHeartRate,
        playRunnable, animIn, animOut);
    avgHeartRateSwitcher = setupSwitcher(R.id.aveHeartRate,
        playRunnable, animIn, animOut);
    stepsSwitcher = setupSwitcher(R.id.aveCadence, playRunnable,
        animIn, animOut);
    caloriesSwitcher = setupSwitcher(R.id.calories, playRunnable,
        animIn, animOut);
    calorieRateSwitcher = setupSwitcher(R.id.caloriesPerMin,
        playRunnable, animIn, animOut);
    heartRateCurrentSwitcher = setupSwitcher(R.id.breathingRate,
        playRunnable, animIn, animOut);
    temperatureSwitcher = setupSwitcher(R.id.skinTemp,
        playRunnable, animIn, animOut);
    // Plain TextViews for the pace and status labels; setupDisplay writes into statusView.
    avgPaceView = (TextView) findViewById(R.id.avePaceLabel);
    maxPaceView = (TextView) findViewById(R.id.maxPaceLabel);
    statusView = (TextView) findViewById(R.id.movingLabel);

    // Looked up once and kept in fields, because prepareRecording changes their visibility on each
    // call without searching the layout again.
    speedRow1 = findViewById(R.id.bigSpeedRow1);
    speedRow2 = findViewById(R.id.bigSpeedRow2);
    speedRow3 = findViewById(R.id.bigSpeedRow3);
    speedRow4 = findViewById(R.id.bigSpeedRow4);

    paceRow1 = findViewById(R.id.bigPaceRow1);
    paceRow2 = findViewById(R.id.bigPaceRow2);
    paceRow3 = findViewById(R.id.bigPaceRow3);
    paceRow4 = findViewById(R.id.bigPaceRow4);

    altitudeRow1 = findViewById(R.id.bigAltitudeRow1);
    altitudeRow2 = findViewById(R.id.bigAltitudeRow2);
    altitudeRow3 = findViewById(R.id.bigAltitudeRow3);
    altitudeRow4 = findViewById(R.id.bigAltitudeRow4);

    altitudeGainRow1 = findViewById(R.id.bigAltitudeGainRow1);
    altitudeGainRow2 = findViewById(R.id.bigAltitudeGainRow2);
    altitudeGainRow3 = findViewById(R.id.bigAltitudeGainRow3);
    altitudeGainRow4 = findViewById(R.id.bigAltitudeGainRow4);

    heartRateRow1 = findViewById(R.id.bigHeartRateRow1);
    heartRateRow2 = findViewById(R.id.bigHeartRateRow2);
    heartRateRow3 = findViewById(R.id.bigHeartRateRow3);
    heartRateRow4 = findViewById(R.id.bigHeartRateRow4);
    heartRateRow5 = findViewById(R.id.bigHeartRateRow5);
    heartRateRow6 = findViewById(R.id.bigHeartRateRow6);
    heartRateRow7 = findViewById(R.id.bigHeartRateRow7);
    heartRateRow8 = findViewById(R.id.bigHeartRateRow8);

    cadenceRow1 = findViewById(R.id.bigCadenceRow1);
    cadenceRow2 = findViewById(R.id.bigCadenceRow2);
    cadenceRow3 = findViewById(R.id.bigCadenceRow3);
    cadenceRow4 = findViewById(R.id.bigCadenceRow4);

    breathingRateRow1 = findViewById(R.id.bigBreathingRateRow1);
    breathingRateRow2 = findViewById(R.id.bigBreathingRateRow2);
    breathingRateRow3 = findViewById(R.id.bigBreathingRateRow3);
    breathingRateRow4 = findViewById(R.id.bigBreathingRateRow4);

    caloriesRow1 = findViewById(R.id.bigCaloriesRow1);
    caloriesRow2 = findViewById(R.id.bigCaloriesRow2);
    caloriesRow3 = findViewById(R.id.bigCaloriesRow3);
    caloriesRow4 = findViewById(R.id.bigCaloriesRow4);
  }
}
