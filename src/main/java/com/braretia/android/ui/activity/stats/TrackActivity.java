/*
 * Shows the statistics of one track as a page of white text fields, hiding the optional rows that
 * have no data. onCreate reads the display strings and the track id from the intent. onResume
 * calls loadTrack the first time, or again when the signed-in user has changed. loadTrack shows a
 * progress dialog and starts a LoadTrackThread with the session and a Handler created on the
 * calling thread. showTrackLater posts a ShowTrackTask to a handler, and showTrack fills the views
 * from the track field, so that field must be set before showTrack runs.
 */
package com.braretia.android.ui.activity.stats;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.braretia.core.util.PaceFormatter;
import com.braretia.android.AppPrefs;
import com.braretia.android.SyncSession;
import com.braretia.android.data.model.Track;
import com.braretia.android.data.model.Weather;
import com.braretia.android.ui.HelpDialog;
import com.braretia.android.ui.NetworkDialog;
import com.braretia.android.ui.activity.ChartLoadable;
import com.braretia.android.ui.activity.pro.R;

/**
 * Implements ChartLoadable so callers can ask it to load again through reload, which repeats the
 * full load with the progress dialog.
 */
public class TrackActivity extends Activity implements ChartLoadable {

    /**
     * Stays null until a load stores a track; onResume uses null to mean nothing is loaded yet,
     * and showTrack and the performance menu item dereference it.
     */
    protected Track track;
    /**
     * Holds the user name that was current when the last load started; onResume compares it with
     * the stored user to decide whether to reload.
     */
    protected String username;
    /**
     * The default "C" is replaced in onCreate by the degress_c string, and it is appended right
     * after the temperature in showTrack.
     */
    private String tempUnit = "C";
    private String paceLabel = "";
    protected int trackId;
    /**
     * Starts empty and is filled in onCreate, which runs before onResume can call loadTrack, so
     * the dialog gets the localized text.
     */
    private String loadingMessage = "";
    protected ProgressDialog progressDialog;

    /**
     * The FinishTask is only posted, so it runs later on the handler's thread, after finish has
     * already been requested here.
     */
    public void finishAfter(Handler handler) {
        handler.post(new FinishTask(this));
        finish();
    }

    /**
     * The dialog is indeterminate and always shown. The Handler binds to the looper of the calling
     * thread, so this must be called from the UI thread for later posts to reach the views.
     */
    public void loadTrack(boolean showLoader) {
        progressDialog = ProgressDialog.show(this, "", loadingMessage, true);
        Handler handler = new Handler();
        SyncSession session = AppPrefs.getSession(this);
        new LoadTrackThread(this, session, handler).start();


    }

    @Override
    public void reload() {
        loadTrack(true);
    }

    /**
     * Must run on the UI thread because it writes to views, and it needs a non-null track.
     * Location, event, tags, weather and heart rate each have label and value rows that are hidden
     * together when there is no data.
     */
    public void showTrack() {
        TextView tv;
        tv = (TextView) findViewById(R.id.trackUsername);
        tv.setText(track.getUsername());
        tv.setTextColor(Color.WHITE);
        tv = (TextView) findViewById(R.id.trackWhen);
        tv.setText(track.getTimeAgo() + " ago");
        tv.setTextColor(Color.WHITE);
        tv = (TextView) findViewById(R.id.trackCategory);
        tv.setText(track.getCategory());
        tv.setTextColor(Color.WHITE);
        // An empty location hides both the label row and the value row (trackLocation1 and
        // trackLocation2) rather than showing a blank value.
        if (track.getLocation().length() > 0) {
            tv = (TextView) findViewById(R.id.trackLocation);
            tv.setText(track.getLocation());
            tv.setTextColor(Color.WHITE);
        } else {
            findViewById(R.id.trackLocation1).setVisibility(View.GONE);
            findViewById(R.id.trackLocation2).setVisibility(View.GONE);
        }
        if (track.getEvent().length() > 0) {
            tv = (TextView) findViewById(R.id.trackEvent);
            tv.setText(track.getEvent());
            tv.setTextColor(Color.WHITE);
        } else {
            findViewById(R.id.trackEvent1).setVisibility(View.GONE);
            findViewById(R.id.trackEvent2).setVisibility(View.GONE);
        }
        if (track.getTags().length() > 0) {
            tv = (TextView) findViewById(R.id.trackTags);
            tv.setText(track.getTags());
            tv.setTextColor(Color.WHITE);
        } else {
            findViewById(R.id.trackTags1).setVisibility(View.GONE);
            findViewById(R.id.trackTags2).setVisibility(View.GONE);
        }
        tv = (TextView) findViewById(R.id.startedTime);
        tv.setText(track.getStartedTime());
        tv.setTextColor(Color.WHITE);

        tv = (TextView) findViewById(R.id.startedDate);
        tv.setText(track.getStartedDate());
        tv.setTextColor(Color.WHITE);


        tv = (TextView) findViewById(R.id.finishedTime);
        tv.setText(track.getFinishedTime());
        tv.setTextColor(Color.WHITE);

        tv = (TextView) findViewById(R.id.finishedDate);
        tv.setText(track.getFinishedDate());
        tv.setTextColor(Color.WHITE);

        tv = (TextView) findViewById(R.id.distance);
        tv.setText(track.getDistance());
        tv.setTextColor(Color.WHITE);
        tv = (TextView) findViewById(R.id.duration);
        tv.setText(track.getDuration());
        tv.setTextColor(Color.WHITE);
        tv = (TextView) findViewById(R.id.trackMaxSpeed);
        tv.setText(track.getMaxSpeed());
        tv.setTextColor(Color.WHITE);

        tv = (TextView) findViewById(R.id.trackMaxAveSpeed);
        tv.setText(track.getMaxAveSpeed());
        tv.setTextColor(Color.WHITE);
        tv = (TextView) findViewById(R.id.aveSpeed);
        tv.setText(track.getAveSpeed());
        tv.setTextColor(Color.WHITE);
        tv = (TextView) findViewById(R.id.maxAltitude);
        tv.setText(track.getMaxAltitude());
        tv.setTextColor(Color.WHITE);
        tv = (TextView) findViewById(R.id.minAltitude);
        tv.setText(track.getMinAltitude());
        tv.setTextColor(Color.WHITE);
        tv = (TextView) findViewById(R.id.altitudeGain);
        // Gain and loss are shown with explicit signs, so a gain of 120 reads "+120" and a loss of
        // 45 reads "-45".
        tv.setText("+" + track.getAltitudeGain());
        tv.setTextColor(Color.WHITE);
        tv = (TextView) findViewById(R.id.altitudeLoss);
        tv.setText("-" + track.getAltitudeLoss());
        tv.setTextColor(Color.WHITE);

        Weather weather = track.getWeather();
        // The whole weather block depends only on the temperature being non-empty. With
        // temperature 18 and conditions Cloudy, the text is 18 followed by the unit string, a
        // space, and Cloudy. Otherwise all six weather rows are hidden.
        if (weather.getTemperature().length() > 0) {
            tv = (TextView) findViewById(R.id.conditions);
            tv.setText(weather.getTemperature() + tempUnit + " " + weather.getConditions());
            tv.setTextColor(Color.WHITE);
            tv = (TextView) findViewById(R.id.wind);
            tv.setText(weather.getWindSpeed() + " " + weather.getWindDirection());
            tv.setTextColor(Color.WHITE);
            tv = (TextView) findViewById(R.id.humidity);
            tv.setText(weather.getHumidity() + "%");
            tv.setTextColor(Color.WHITE);
        } else {
            findViewById(R.id.weather1).setVisibility(View.GONE);
            findViewById(R.id.weather2).setVisibility(View.GONE);
            findViewById(R.id.weather3).setVisibility(View.GONE);
            findViewById(R.id.weather4).setVisibility(View.GONE);
            findViewById(R.id.weather5).setVisibility(View.GONE);
            findViewById(R.id.weather6).setVisibility(View.GONE);
        }

        // Only the maximum is checked. When it is above zero the average is shown next to it
        // unchecked, for example "152BPM" and "131BPM".
        if (track.getMaxHeartRate() > 0) {
            tv = (TextView) findViewById(R.id.maxHeartRate);
            tv.setText(track.getMaxHeartRate() + "BPM");
            tv.setTextColor(Color.WHITE);
            tv = (TextView) findViewById(R.id.aveHeartRate);
            tv.setText(track.getAveHeartRate() + "BPM");
            tv.setTextColor(Color.WHITE);
        } else {
            findViewById(R.id.heartRate1).setVisibility(View.GONE);
            findViewById(R.id.heartRate2).setVisibility(View.GONE);
        }




        tv = (TextView) findViewById(R.id.avePace);
        tv.setText(track.getAvePace());
        tv.setTextColor(Color.WHITE);

        // The label is the ave_pace string followed by the unit label for the track's pace type,
        // in parentheses.
        int paceType = track.getPaceType();
        String paceStr = PaceFormatter.getUnitLabel(paceType);
        tv = (TextView) findViewById(R.id.avePaceLabel);
        tv.setText(paceLabel + " (" + paceStr + ")");

        findViewById(R.id.startedPanel);
        findViewById(R.id.finishedPanel);

        // The title goes to the parent activity, because WebTabsActivity hosts this activity as
        // one of its tabs.
        getParent().setTitle(track.getTitle());
    }

    /**
     * Lets code on another thread hand the display work to the handler's thread. The task is
     * posted, not run, so it runs after the caller returns.
     */
    public void showTrackLater(Handler handler) {
        handler.post(new ShowTrackTask(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webmain);

        // Resource strings are read once here so that showTrack and loadTrack can use plain
        // fields.
        tempUnit = this.getResources().getString(R.string.degress_c);
        paceLabel = this.getResources().getString(R.string.ave_pace);
        loadingMessage = this.getResources().getString(R.string.loading_please_wait);
        // Falls back to track id 1 when the intent has no trackId extra.
        trackId = getIntent().getIntExtra("trackId", 1);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.track_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.about:
                NetworkDialog.show(this);
                return true;
            // Uses the id of the loaded track, not the trackId field, so this item needs a
            // completed load.
            case R.id.performance:

                Intent intent = new Intent();
                intent.setClass(this, PerformanceActivity.class);
                intent.putExtra("trackId", track.getTrackId());

                startActivity(intent);
                return true;
            case R.id.help:
                HelpDialog.show(this);
                return true;

        }
        // Items not handled here return false so the framework can keep looking for a handler.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String currentUser = AppPrefs.getUsername(this);
        // The first resume always loads. Later resumes reload only when the stored user differs,
        // for example after a switch from user A to user B. A resume with the same user keeps the
        // shown data.
        if (track == null) {
            username = currentUser;
            loadTrack(true);
        } else if (!username.equals(currentUser)) {
            username = currentUser;
            loadTrack(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps the dialog window from outliving the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
