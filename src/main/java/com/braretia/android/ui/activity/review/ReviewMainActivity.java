/*
 * Shows one stored track's summary figures and handles the per-track actions in the options menu.
 * onCreate opens the database, reads the "trackid" extra and sets the layout, and onResume then
 * calls loadTrack, which looks the track up, fills every summary view and attaches the click
 * listeners. The menu handlers and onPrepareOptionsMenu all work from the track field that
 * loadTrack sets. Upload and login outcomes come back through the ReviewCallbacks methods, which
 * open the upload list or the account screen.
 */
package com.braretia.android.ui.activity.review;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braretia.common.format.PaceFormatter;
import com.braretia.android.AppPrefs;
import com.braretia.android.model.Track;
import com.braretia.android.db.DbHelper;
import com.braretia.android.hr.activity.HxmAdjustActivity;
import com.braretia.android.ui.HelpDialog;
import com.braretia.android.ui.NetworkDialog;
import com.braretia.android.ui.activity.MyAccountActivity;
import com.braretia.android.ui.activity.ReviewCallbacks;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.ProfileActivity;

public class ReviewMainActivity extends Activity implements ReviewCallbacks {

    /**
     * Read from the "trackid" extra in onCreate; it is 0 when the extra is absent.
     */
    protected int trackId;
    /**
     * Stays null until loadTrack finds the track, and stays null if the lookup fails;
     * onPrepareOptionsMenu checks for null, while the menu handlers rely on their try block.
     */
    protected Track track = null;
    /**
     * Opened in onCreate and closed in onDestroy, so it is usable across every resume in between.
     */
    protected DbHelper db;
    /**
     * Dismissed in onStop if it is still showing, so it does not stay attached to a stopped
     * activity.
     */
    ProgressDialog progressDialog;

    @Override
    public void onUploadRequested() {
        // An upload requested through the callback opens the upload list for this activity's
        // track.
        openUploadList();
    }

    protected void loadTrack() {
        // Runs on every resume, so the views are rebuilt from whatever the database holds at that
        // moment.
        track = Track.findById(db, trackId);
        // On a failed lookup the start-up screen is launched but this activity is not finished,
        // and track stays null, which disables the resume and heart-rate adjust menu items.
        if (track == null) {
            Log.e("Track Not Found", "" + trackId);
            Intent intent = new Intent();
            intent.setClass(this, StartUpActivity.class);
            startActivity(intent);
        } else {

            TextView trackPoints = (TextView) findViewById(R.id.trackPoints);
            trackPoints.setText("" + track.pointCount);
            trackPoints.setTextColor(Color.WHITE);

            // Must run after track is assigned, because updateStatus reads the track's status.
            updateStatus();

            TextView startedTime = (TextView) findViewById(R.id.startedTime);
            startedTime.setText(track.getStartedTimeText(ReviewMainActivity.this));
            startedTime.setTextColor(Color.WHITE);
            TextView startedDate = (TextView) findViewById(R.id.startedDate);
            startedDate.setText(track.getStartedDateText(ReviewMainActivity.this));
            startedDate.setTextColor(Color.WHITE);

            TextView finishedTime = (TextView) findViewById(R.id.finishedTime);
            finishedTime.setText(track.getFinishedTimeText(ReviewMainActivity.this));
            finishedTime.setTextColor(Color.WHITE);
            TextView finishedDate = (TextView) findViewById(R.id.finishedDate);
            finishedDate.setText(track.getFinishedDateText(ReviewMainActivity.this));
            finishedDate.setTextColor(Color.WHITE);

            TextView distance = (TextView) findViewById(R.id.distance);
            distance.setText(track.getDistanceText());
            distance.setTextColor(Color.WHITE);
            TextView duration = (TextView) findViewById(R.id.duration);
            duration.setText(track.getDurationText());
            duration.setTextColor(Color.WHITE);

            TextView maxSpeed = (TextView) findViewById(R.id.maxSpeed);
            maxSpeed.setText(track.getMaxSpeedText());
            maxSpeed.setTextColor(Color.WHITE);
            TextView aveSpeed = (TextView) findViewById(R.id.aveSpeed);
            // The moving-average preference chooses between the moving and plain average; the same
            // choice is made again for average pace below.
            if (AppPrefs.isMovingAverageEnabled(ReviewMainActivity.this)) {
                aveSpeed.setText(track.getMovingAveSpeedText());
            } else {
                aveSpeed.setText(track.getAveSpeedText());
            }
            aveSpeed.setTextColor(Color.WHITE);

            TextView maxPace = (TextView) findViewById(R.id.maxPace);
            maxPace.setText(track.getMaxPaceText());
            maxPace.setTextColor(Color.WHITE);
            TextView avePace = (TextView) findViewById(R.id.avePace);
            if (AppPrefs.isMovingAverageEnabled(ReviewMainActivity.this)) {
                avePace.setText(track.getMovingAvePaceText());
            } else {
                avePace.setText(track.getAvePaceText());
            }
            avePace.setTextColor(Color.WHITE);

            // The unit label is appended to both pace captions, giving a caption of the form
            // "<average pace text> (<unit>)".
            String unit = PaceFormatter.unitLabel(track.getUnitSystem());

            Resources res = this.getResources();
            ((TextView) findViewById(R.id.avePaceLabel)).setText(res.getString(R.string.ave_pace)+" ("+unit+")");
            ((TextView) findViewById(R.id.maxPaceLabel)).setText(res.getString(R.string.max_pace)+" ("+unit+")");

            TextView maxAltitude = (TextView) findViewById(R.id.maxAltitude);
            maxAltitude.setText(track.getMaxAltitudeText());
            maxAltitude.setTextColor(Color.WHITE);
            TextView minAltitude = (TextView) findViewById(R.id.minAltitude);
            minAltitude.setText(track.getMinAltitudeText());
            minAltitude.setTextColor(Color.WHITE);

            TextView altitudeGain = (TextView) findViewById(R.id.altitudeGain);
            // Gain and loss get an explicit "+" or "-" prefix in front of the track's own text.
            altitudeGain.setText("+" + track.getAltitudeGainText());
            altitudeGain.setTextColor(Color.WHITE);
            TextView altitudeLoss = (TextView) findViewById(R.id.altitudeLoss);
            altitudeLoss.setText("-" + track.getAltitudeLossText());
            altitudeLoss.setTextColor(Color.WHITE);

            TextView aveHeartRate = (TextView) findViewById(R.id.aveHeartRate);
            aveHeartRate.setText(track.getAveHeartRate() + "BPM");
            aveHeartRate.setTextColor(Color.WHITE);
            TextView maxHeartRate = (TextView) findViewById(R.id.maxHeartRate);
            maxHeartRate.setText(track.getMaxHeartRate() + "BPM");
            maxHeartRate.setTextColor(Color.WHITE);

            TextView aveCadence = (TextView) findViewById(R.id.aveCadence);
            aveCadence.setText("" + track.getAveCadence());
            aveCadence.setTextColor(Color.WHITE);

            TextView calories = (TextView) findViewById(R.id.calories);
            // Calories are computed from the user's stored weight and age, then shown with a "
            // Cal" suffix.
            calories.setText(track.getCalories(AppPrefs.getUserWeight(ReviewMainActivity.this), AppPrefs.getUserAge(ReviewMainActivity.this), true) + " Cal");
            calories.setTextColor(Color.WHITE);

            // Each listener is given this activity, so it can act on the loaded track.
            maxAltitude.setOnClickListener(new AltitudeClickListener(this));
            maxSpeed.setOnClickListener(new MaxSpeedClickListener(this));

            View startedPanel = (View)findViewById(R.id.startedPanel);

            View finishedPanel = (View)findViewById(R.id.finishedPanel);

            startedPanel.setOnClickListener(new StartedPanelClickListener(this));
            finishedPanel.setOnClickListener(new FinishedPanelClickListener(this));

        }
    }

    @Override
    public void onLoginFailed() {
        // The loginFailed flag tells the account screen why it was opened.
        Intent intent = new Intent();
        intent.setClass(this, MyAccountActivity.class);
        intent.putExtra("loginFailed", true);
        startActivity(intent);
    }

    protected void updateStatus() {
        try {
            TextView trackStatus = (TextView) findViewById(R.id.trackStatus);
            // Status 0 and 2 turn the text green and status 1 turns it red; any other value keeps
            // the previous colour, and any exception (such as a null track) leaves the view as it
            // was.
            trackStatus.setText(track.getStatusText(getResources()));

            if (track.getStatus() == 0) {
                trackStatus.setTextColor(Color.GREEN);
            } else if (track.getStatus() == 1) {
                trackStatus.setTextColor(Color.RED);
            } else if (track.getStatus() == 2) {
                trackStatus.setTextColor(Color.GREEN);
            }
        } catch (Throwable t) {
        }
    }

    protected void openUploadList() {
        Intent intent = new Intent();
        // The id is cast to int because receivers read it with getIntExtra; this needs a loaded
        // track.
        intent.putExtra("trackid", (int) track.getId());
        intent.setClass(this, UploadListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // The database must be open before onResume calls loadTrack.
        this.db = new DbHelper(this).open();
        trackId = getIntent().getIntExtra("trackid", 0);
        // The layout is set here so that the findViewById calls in loadTrack find their views when
        // onResume runs.
        setContentView(R.layout.reviewmain);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.review_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.db != null) {
            this.db.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AlertDialog.Builder builder;
        // Every menu action runs inside this block; a Throwable, such as one from a null track
        // after a failed lookup, is swallowed and the method falls through to return false.
        try {
            switch (item.getItemId()) {
                case R.id.help:
                    HelpDialog.show(this);
                    return true;
                case R.id.track_profile:
                    Intent intent2 = new Intent();
                    intent2.setClass(ReviewMainActivity.this, EditProfileActivity.class);
                    intent2.putExtra("trackid", (int) track.getId());
                    startActivity(intent2);
                    return true;
                case R.id.adjustHxm:
                    Intent intent3 = new Intent();
                    intent3.setClass(ReviewMainActivity.this, HxmAdjustActivity.class);
                    intent3.putExtra("trackid", (int) track.getId());
                    startActivity(intent3);
                    return true;
                case R.id.resume:
                    Intent intent = new Intent();
                    intent.setClass(ReviewMainActivity.this, ProfileActivity.class);
                    intent.putExtra("resumeID", (int) track.getId());
                    startActivity(intent);
                    return true;
                case R.id.upload:
                    // The track is reloaded first, so the status used in the confirmation message
                    // below is the stored one.
                    loadTrack();
                    // The checks run in order: network first, then saved credentials, and only
                    // then the confirmation dialog.
                    if (!AppPrefs.isNetworkAvailable(this)) {
                        NetworkDialog.show(this);
                    } else if (!AppPrefs.getAccount(this).hasCredentials()) {
                        Intent accountIntent = new Intent();
                        accountIntent.setClass(this, MyAccountActivity.class);
                        startActivity(accountIntent);

                        Toast.makeText(this, R.string.enter_your_account_or_register, Toast.LENGTH_LONG).show();
                    } else {
                        builder = new AlertDialog.Builder(ReviewMainActivity.this);
                        // Status 2 or 0 asks whether to upload again, and any other status asks
                        // whether to upload.
                        builder.setMessage(((this.track.getStatus() == 2) || (this.track.getStatus() == 0))
                                ? R.string.upload_again
                                : R.string.upload_track)
                                .setCancelable(false)
                                .setPositiveButton(R.string.yes, new UploadConfirmListener(this))
                                .setNegativeButton(R.string.no, new UploadCancelListener(this));
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                    return true;
                case R.id.delete:
                    builder = new AlertDialog.Builder(ReviewMainActivity.this);
                    // Status 1 selects the "not uploaded" delete warning, and every other status
                    // selects the "uploaded" one.
                    builder.setMessage((this.track.getStatus() == 1) ? R.string.delete_not_uploaded : R.string.delete_uploaded)
                            .setCancelable(false)
                            .setPositiveButton(R.string.yes, new DeleteConfirmListener(this))
                            .setNegativeButton(R.string.no, new DeleteCancelListener(this));
                    AlertDialog alert = builder.create();
                    alert.show();
                    return true;

            }
        } catch (Throwable t) {

        }
        // Reached for unhandled item ids and after a swallowed exception.
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Resume stays enabled only for an outdoor track with status 1 that ended within the last
        // 3,600,000 ms; for example, a track that ended 50 minutes ago passes, but one that ended
        // 61 minutes ago has end + 60 min < now and is disabled.
        if (this.track == null || this.track.isIndoor() || this.track.getStatus() != 1
                || (this.track.getEndTime() + 3600000l) < System.currentTimeMillis())  // 1 HOUR
        {
            MenuItem item = menu.findItem(R.id.resume);
            item.setEnabled(false);
        }

        // Heart-rate adjustment needs an indoor track with a distance greater than zero; a null
        // track or a zero distance disables it.
        if (this.track == null || !this.track.isIndoor() || !(this.track.getDistance() > 0.0)) {

            MenuItem item = menu.findItem(R.id.adjustHxm);
            item.setEnabled(false);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the summary each time the user returns to this tab.
        loadTrack();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
