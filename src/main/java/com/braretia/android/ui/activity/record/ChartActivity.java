/*
 * Shows a list of seven charts of recorded data and can keep the screen awake while it is visible.
 * onCreate builds each chart with the current plot-by-distance and unit preferences, hands the
 * array to a ChartAdapter and creates two wake locks. When ServiceHolder reports ready, onResume
 * acquires at most one lock, sets running, starts a worker and applies the display preferences to
 * the charts; otherwise it opens StartUpActivity. onPause clears running and releases whichever
 * lock is held. Tapping a list row opens BigChartActivity.
 */
package com.braretia.android.ui.activity.record;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.braretia.android.AppPrefs;
import com.braretia.android.model.Sample;
import com.braretia.android.ui.HelpDialog;
import com.braretia.android.ui.NetworkDialog;
import com.braretia.android.ui.chart.AltitudeChart;
import com.braretia.android.ui.chart.BreathingRateChart;
import com.braretia.android.ui.chart.CadenceChart;
import com.braretia.android.ui.chart.ChartAdapter;
import com.braretia.android.ui.chart.ChartCadencePanel;
import com.braretia.android.ui.chart.ChartHeartPanel;
import com.braretia.android.ui.chart.ChartRenderer;
import com.braretia.android.ui.chart.ChartSpeedPanel;
import com.braretia.android.ui.chart.ChartTimePanel;
import com.braretia.android.ui.activity.SettingsActivity;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;

public class ChartActivity extends ListActivity {
  /**
   * Slots are filled in onCreate, and prepareScreen relies on this fixed order: index 4 follows
   * the heart-rate key, 3 follows cadence, and 5 and 6 both follow breathing rate.
   */
  ChartRenderer[] charts = new ChartRenderer[7];
  /**
   * Starts as an empty array rather than null, so code reading it before any data arrives sees
   * zero samples.
   */
  Sample[] samples = new Sample[0];
  Handler handler;
  final Runnable refreshTask = new FastForwardClickListener(this);
  /**
   * True from a resume with a ready service until the next onPause.
   */
  boolean running;
  private ChartAdapter listAdapter;
  protected WakeLock dimLock;
  protected WakeLock brightLock;
  String label = "";
  
  private final void startWorker() {
    // A new PlayClickListener is started on every resume, and no reference to it is kept.
    new PlayClickListener(this).start();
  }
  
  protected void prepareScreen() {
    SharedPreferences prefs = AppPrefs.getPrefs(this);
    Log.i("ChartActivity","prepareScreen");
    if(prefs.getBoolean("displaySpeed", true)) {
      charts[0].setDisplayed(true);
      Log.i("ChartActivity","prepareScreen speed chart true");
    } else {
      charts[0].setDisplayed(false);
      Log.i("ChartActivity","prepareScreen speed chart false");
    }
    if (prefs.getBoolean("displayPace", true)) {
      charts[1].setDisplayed(true);
    } else {
      charts[1].setDisplayed(false);
    }
    if (prefs.getBoolean("displayAltitude", true)) {
      charts[2].setDisplayed(true);
    } else {
      charts[2].setDisplayed(false);
    }
    if (prefs.getBoolean("displayHeartRate", true)) {
      charts[4].setDisplayed(true);
    } else {
      charts[4].setDisplayed(false);
    }
    if (prefs.getBoolean("displayCadence", true)) {
      charts[3].setDisplayed(true);
    } else {
      charts[3].setDisplayed(false);
    }
    if (prefs.getBoolean("displayBreathingRate", true)) {
      charts[5].setDisplayed(true);
      charts[6].setDisplayed(true);
    } else {
      charts[5].setDisplayed(false);
      charts[6].setDisplayed(false);
    }
  }

  public void setChartsActive(boolean useMetric) {
    // The choice is saved first so that charts created later read it, then every chart receives it
    // and redraws at once.
    AppPrefs.setPlotByDistance(useMetric, this);
    for(int i=0;i<charts.length;i++){
      charts[i].setPlotByDistance(useMetric);
      charts[i].refresh();
    }
  }

  @Override
  @SuppressWarnings("deprecation")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      Resources r = getResources();
      int unitId = AppPrefs.getUnitId(this);
      charts[0] = ChartTimePanel.create(r, AppPrefs.isPlotByDistance(this), unitId, false, 0);
      charts[2] = AltitudeChart.create(r, AppPrefs.isPlotByDistance(this), unitId, false, 0);
      charts[4] = ChartSpeedPanel.create(r, AppPrefs.isPlotByDistance(this), unitId, false, 0);
      charts[3] = CadenceChart.create(r, AppPrefs.isPlotByDistance(this), unitId, false, 0);
      charts[1] = ChartHeartPanel.create(r, AppPrefs.isPlotByDistance(this), unitId, false, 0);
      charts[5] = BreathingRateChart.create(r, AppPrefs.isPlotByDistance(this), unitId, false, 0);
      charts[6] = ChartCadencePanel.create(r, AppPrefs.isPlotByDistance(this), unitId, false, 0);

      // Must come before setContentView, since window features cannot be requested once content is
      // set.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.main_chart);
      
      listAdapter = new ChartAdapter(this, charts, false);
      setListAdapter(listAdapter);

      handler = new Handler();

      PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
      // ON_AFTER_RELEASE resets the screen-off timer on release, so the screen stays on a little
      // longer after pausing.
      dimLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "dim");
      brightLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "bright");

    } catch (Throwable t) {
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.chart_menu, menu);
    return true;
  }

  @Override
  protected void onListItemClick(ListView list, View view, int position, long id) {
    Intent myIntent = new Intent(this, BigChartActivity.class);
    // The list position is passed as the chart id for BigChartActivity.
    myIntent.putExtra("chartid", position);
    startActivityForResult(myIntent, 0);
    super.onListItemClick(list, view, position, id);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean useMetric;
    Resources r;
    switch (item.getItemId()) {
    case R.id.chart_settings:
      r = getResources();
      final CharSequence[] items = { r.getString(R.string.chart_time), r.getString(R.string.chart_distance) };
      useMetric = AppPrefs.isPlotByDistance(this);
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.chart_plot);
      // Time is item 0 and distance is item 1, so index 1 is preselected when plotting by
      // distance.
      builder.setSingleChoiceItems(items, useMetric ? 1 : 0, new RewindClickListener(this));
      builder.create().show();
      return true;
    case R.id.settings:
      Intent myIntent = new Intent();
      myIntent.setClass(this, SettingsActivity.class);
      startActivity(myIntent);
      return true;
    case R.id.about:
      NetworkDialog.show(this);
      // About and help show their dialogs and then return false; only the first two cases report
      // the item as handled.
      break;
    case R.id.help:
      HelpDialog.show(this);
      break;
    }
    return false;
  }
  
  /** Called when the activity is paused. */
  @Override
  protected void onPause() {
    super.onPause();
    running = false;
    Log.i("ChartActivity","paused");
    try {
        // Only held locks are released, because releasing an unheld wake lock throws; any failure
        // is logged so the pause still completes.
        if ( dimLock.isHeld() ) dimLock.release();
        if ( brightLock.isHeld() ) brightLock.release();
    } catch ( Exception e ) {
        Log.e( "WakeLock", "failed releasing wake locks", e );
    }
  }
  
  @Override
  protected void onResume() {
    super.onResume();

    if (ServiceHolder.isReady()) {
      // The bright or dim lock is chosen by preference, and onPause releases it.
      if (AppPrefs.isKeepScreenOn(this) ){
        if (AppPrefs.isBrightScreen(this) )
            brightLock.acquire();
        else 
            dimLock.acquire();
      }
      running = true;
      Log.i("ChartActivity","running");
      startWorker();
      prepareScreen();
    } else {
      // Without a ready service nothing is started and running is not set; the user is sent to
      // StartUpActivity instead.
      Intent myIntent = new Intent();
      myIntent.setClass(this, StartUpActivity.class);
      startActivity(myIntent);
    }
  }
}
