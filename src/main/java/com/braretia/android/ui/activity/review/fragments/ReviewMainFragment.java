/*
 * Shows the summary of one recorded track. The track is taken from the hosting
 * ReviewDashboardActivity when the view is created, and updateView fills the labelled text fields
 * and hides row groups that have no data. The options menu offers profile editing, upload, delete,
 * resume and HxM adjustment, each through a confirmation dialog or by starting another activity
 * with the track id. A TrackChangeReceiver, registered in onCreate and unregistered in onDestroy,
 * reloads the track and refreshes its upload status whenever a "TrackChange" broadcast arrives.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.geo.Track;
import com.braretia.android.hr.activity.HxmAdjustActivity;
import com.braretia.android.ui.UpgradeLauncher;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.ActionCallbacks;
import com.braretia.android.ui.activity.MyAccountActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.ProfileActivity;
import com.braretia.android.ui.activity.review.EditProfileActivity;
import com.braretia.android.ui.activity.review.ReviewDashboardActivity;
import com.braretia.android.ui.activity.review.UploadListActivity;
import com.braretia.geo.model.Distance;

public class ReviewMainFragment extends SherlockFragment implements ActionCallbacks {
    /**
     * Opened in onCreate and closed in onDestroy; TrackChangeReceiver also uses it to reload the
     * track.
     */
    protected DatabaseManager trackDb;
    /**
     * Null until onCreateView reads it from the dashboard; TrackChangeReceiver replaces it on each
     * broadcast, and DeleteConfirmListener deletes through it.
     */
    protected Track track = null;
    /**
     * Set by UploadConfirmListener to the upload task's progress dialog; onStop dismisses it if it
     * is still showing.
     */
    ProgressDialog progressDialog;
    protected View rootView;
    /**
     * Created with the fragment, so the same instance is registered in onCreate and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver trackChangeReceiver = new TrackChangeReceiver(this);

    /**
     * Returns false without touching the view when no track is set, and true once every field is
     * filled; rootView must already be inflated. Every value is formatted by Track and written in
     * white.
     */
    public boolean updateView() {
        boolean success=false;
        Log.i("ReviewMainFragment","updateView");
        if(track == null) {
            return false;
        }
        TextView view = (TextView)rootView.findViewById(R.id.trackPoints);
        // Appending an empty string turns the fix count into its decimal text.
        view.setText(track.fixCount+"");
        view.setTextColor(Color.WHITE);
        // Status text and colour come from the same helper that TrackChangeReceiver calls, so both
        // paths show it the same way.
        updateTrackStatus();
        view = (TextView)rootView.findViewById(R.id.startedTime);
        view.setText(track.formatStartTime(getActivity()));
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.startedDate);
        view.setText(track.formatDateTime(getActivity()));
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.finishedTime);
        view.setText(track.formatEndTime(getActivity()));
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.finishedDate);
        view.setText(track.formatEndDate(getActivity()));
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.distance);
        view.setText(track.formatDistance());
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.duration);
        view.setText(track.formatDuration());
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.maxSpeed);
        view.setText(track.formatMaxSpeed());
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.aveMovingSpeed);
        view.setText(track.formatPace());
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.aveSpeed);
        view.setText(track.formatSpeed());
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.maxPace);
        view.setText(track.getPaceTime());
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.aveMovingPace);
        view.setText(track.getPaceTimeAveragePace());
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.avePace);
        view.setText(track.getPaceTimeAverage());
        view.setTextColor(Color.WHITE);

        // One unit abbreviation suffixes all three pace labels: label text L and abbreviation A
        // give "L (A)".
        String pace = Distance.getUnitAbbreviation(track.getUnits());

        TextView label;
        Resources res = this.getResources();
        label = (TextView)rootView.findViewById(R.id.avePaceLabel);
        label.setText(res.getString(R.string.ave_pace) + " (" + pace + ")");
        label = (TextView)rootView.findViewById(R.id.aveMovingPaceLabel);
        label.setText(res.getString(R.string.ave_moving_pace) + " (" + pace + ")");
        label = (TextView)rootView.findViewById(R.id.maxPaceLabel);
        label.setText(res.getString(R.string.max_pace) + " (" + pace + ")");

        view = (TextView)rootView.findViewById(R.id.maxAltitude);
        view.setText(track.getMaxAltitudeText());
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.minAltitude);
        view.setText(track.getMinAltitudeText());
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.altitudeGain);
        // The signs are added here, so the ascent and descent texts from Track appear as +value
        // and -value.
        view.setText("+"+track.getTotalAscentText());
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.altitudeLoss);
        view.setText("-"+track.getTotalDescentText());
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.minGradient);
        // Grades are shown as the raw value followed by %, with no rounding in this method.
        view.setText(track.getMinGrade()+"%");
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.maxGradient);
        view.setText(track.getMaxGrade()+"%");
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.aveHeartRate);
        view.setText(track.getAvgCadence()+"BPM");
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.maxHeartRate);
        view.setText(track.getMaxCadence()+"BPM");
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.aveCadence);
        view.setText(track.getAvgHeartRate()+"");
        view.setTextColor(Color.WHITE);
        view = (TextView)rootView.findViewById(R.id.calories);
        // The stored weight, age and sex feed the calorie figure; only a sex value exactly equal
        // to "M" counts as male, so "m" or any other value passes false.
        int calories=track.getCalories(
        		PreferenceStore.getUserWeight(getActivity()),
        		PreferenceStore.getUserAge(getActivity()),
        		PreferenceStore.getUserSex(getActivity()).equals("M"));
        view.setText(calories+" Cal");
        view.setTextColor(Color.WHITE);
        // Visibility is only ever set to GONE in this method; the rows start from the layout's
        // visibility each time onCreateView inflates a new rootView.
        View speedRow1 = rootView.findViewById(R.id.speedRow1);
        View speedRow2 = rootView.findViewById(R.id.speedRow2);
        View paceRow1 = rootView.findViewById(R.id.paceRow1);
        View paceRow2 = rootView.findViewById(R.id.paceRow2);
        View movingRow1 = rootView.findViewById(R.id.movingRow1);
        View movingRow2 = rootView.findViewById(R.id.movingRow2);
        View altitudeRow1 = rootView.findViewById(R.id.altitudeRow1);
        View altitudeRow2 = rootView.findViewById(R.id.altitudeRow2);
        View altitudeRow3 = rootView.findViewById(R.id.altitudeRow3);
        View altitudeRow4 = rootView.findViewById(R.id.altitudeRow4);
        View altitudeRow5 = rootView.findViewById(R.id.altitudeRow5);
        View altitudeRow6 = rootView.findViewById(R.id.altitudeRow6);
        View heartRateRow1 = rootView.findViewById(R.id.heartRateRow1);
        View heartRateRow2 = rootView.findViewById(R.id.heartRateRow2);
        // A distance of exactly zero hides the six speed, pace and moving rows; any other distance
        // leaves them as laid out.
        if(track.getDistance() == 0) {
            speedRow1.setVisibility(View.GONE);
            speedRow2.setVisibility(View.GONE);
            paceRow1.setVisibility(View.GONE);
            paceRow2.setVisibility(View.GONE);
            movingRow1.setVisibility(View.GONE);
            movingRow2.setVisibility(View.GONE);
        }
        // Altitude rows are hidden only when both the highest and the lowest altitude are zero.
        if(track.getMaxAltitude() == 0 && track.getMinAltitude() == 0) {
            altitudeRow1.setVisibility(View.GONE);
            altitudeRow2.setVisibility(View.GONE);
            altitudeRow3.setVisibility(View.GONE);
            altitudeRow4.setVisibility(View.GONE);
            altitudeRow5.setVisibility(View.GONE);
            altitudeRow6.setVisibility(View.GONE);
        }

        // The two heart-rate rows are hidden when the max cadence value is zero.
        if(track.getMaxCadence() == 0) {
            heartRateRow1.setVisibility(View.GONE);
            heartRateRow2.setVisibility(View.GONE);
        }
        success = true;
        return success;
    }

    /**
     * ActionCallbacks hook: a retry reopens the upload list for this track.
     */
    @Override
    public void onRetry() {
        openUploadList();
    }

    /**
     * ActionCallbacks hook: opens the account screen with loginFailed set to true; the null check
     * skips this when the fragment has no activity.
     */
    @Override
    public void onCancel() {
        FragmentActivity activity = getActivity();
        if(activity != null) {
            Intent i = new Intent();
            i.setClass(activity, MyAccountActivity.class);
            i.putExtra("loginFailed", true);
            startActivity(i);
        }
    }

    /**
     * Sets the status text and colours both status labels: code 0 or 2 gives green, code 1 red,
     * and any other code leaves the previous colour. Any throwable, for example from a null track
     * or a missing view, is swallowed.
     */
    protected void updateTrackStatus() {

        try {
            TextView view = (TextView)rootView.findViewById(R.id.trackStatus);
            view.setText(track.getUploadStatus(getResources()));
            View statusLabel = rootView.findViewById(R.id.trackStatusLabel);
            View statusIconLabel = rootView.findViewById(R.id.trackStatusLabelIcon);
            if(track.getUploadStatusCode() == 0) {
                statusLabel.setBackgroundColor(Color.GREEN);
                statusIconLabel.setBackgroundColor(Color.GREEN);
            } else if(track.getUploadStatusCode() == 1) {
                statusLabel.setBackgroundColor(Color.RED);
                statusIconLabel.setBackgroundColor(Color.RED);
            } else if(track.getUploadStatusCode() == 2) {
                statusLabel.setBackgroundColor(Color.GREEN);
                statusIconLabel.setBackgroundColor(Color.GREEN);
            }
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * Opens the upload list for this track, with the id narrowed from long to int;
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing upload list instance in
     * the task instead of stacking a new one.
     */
    protected void openUploadList() {
        FragmentActivity activity = getActivity();
        if(activity != null) {
            Intent i = new Intent();
            i.putExtra("trackid",(int)track.getId());
            i.setClass(activity, UploadListActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i("ReviewMainFragment","onAttach");
    }

    /**
     * Registering here and unregistering in onDestroy keeps broadcasts arriving for the whole
     * created lifetime, including while the fragment is stopped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        trackDb = new DatabaseManager(getActivity()).open();
        Log.i("ReviewMainFragment","onCreate");
        getActivity().registerReceiver(trackChangeReceiver, new IntentFilter("TrackChange"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.review_menu, menu);
    }

    /**
     * The host must be a ReviewDashboardActivity or the cast fails; each new view re-reads the
     * track from it, replacing any track the receiver loaded, and fills the new rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(PreferenceStore.isDebugBuild()) {
            Log.i("ReviewMainFragment","onCreateView");
        }

        rootView = inflater.inflate(R.layout.reviewmain, container, false);

        track =((ReviewDashboardActivity)getActivity()).getTrack();
        updateView();

        return rootView;
    }

    /**
     * Exceptions from closing or unregistering are swallowed; unregistering runs only after close
     * returns normally.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try {
            trackDb.close();
            getActivity().unregisterReceiver(trackChangeReceiver);
        } catch (Exception e) {
            // ignored
        }

    }

    /**
     * Handled items return true and unknown ids return false; any throwable while handling an
     * item, for example from a null track, also returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.track_profile:
                    Intent i = new Intent();
                    i.setClass(getActivity(), EditProfileActivity.class);
                    i.putExtra("trackid", (int)track.getId());
                    startActivity(i);
                    return true;
                case R.id.upload:
                    // The upload checks run in order: without pro access, and with
                    // isAntPlusSupported also false, the upgrade screen opens; without stored
                    // credentials the account screen opens with a prompt; only otherwise is a
                    // confirmation asked.
                    if(!PreferenceStore.hasProAccess(getActivity()) && !PreferenceStore.isAntPlusSupported()) {
                        UpgradeLauncher.openUpgrade(getActivity());
                    } else if(!PreferenceStore.getCredentials(getActivity()).hasCredentials()) {
                        Intent login = new Intent();
                        login.setClass(getActivity(), MyAccountActivity.class);
                        startActivity(login);
                        Toast.makeText(getActivity(), R.string.enter_your_account_or_register, Toast.LENGTH_LONG).show();
                    } else {
                        // OK ready for upload so ask for confirmation.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        // Status 0 or 2 uses the upload_again title; any other status, such as 1,
                        // uses upload_track.
                        builder.setTitle(track.getUploadStatusCode()==2 ||
                                         track.getUploadStatusCode()==0 ? R.string.upload_again : R.string.upload_track).setCancelable(false)
                            .setPositiveButton(R.string.yes, new UploadConfirmListener(this))
                            .setNegativeButton(R.string.no, new UploadCancelListener(this));
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                    return true;
                case R.id.delete:
                    // ask for confirmation before deleting.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // Status 1 uses the delete_not_uploaded message and every other status
                    // delete_uploaded; with setCancelable(false) the back key cannot dismiss the
                    // dialog, so one of the two buttons must be chosen.
                    builder.setMessage(track.getUploadStatusCode()==1 ?
                            R.string.delete_not_uploaded : R.string.delete_uploaded).setCancelable(false)
                            .setPositiveButton(R.string.yes, new DeleteConfirmListener(this))
                            .setNegativeButton(R.string.no, new DeleteCancelListener(this));
                    AlertDialog alert = builder.create();
                    alert.show();
                    return true;
                case R.id.resume:
                    Intent i1 = new Intent();
                    i1.setClass(getActivity(), ProfileActivity.class);
                    // The track id goes under the resumeID key, narrowed to int like the other id
                    // extras here.
                    i1.putExtra("resumeID", (int)track.getId());
                    startActivity(i1);
                    return true;
                case R.id.adjustHxm:
                    Intent i2 = new Intent();
                    i2.setClass(getActivity(), HxmAdjustActivity.class);
                    i2.putExtra("trackid", (int)track.getId());
                    startActivity(i2);
                    return true;
                default:
                    return false;
            }
        }catch (Throwable t) {
            return false;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Items are only disabled here, never re-enabled, and with a null track both keep their
        // inflated state. Example: an unflagged status-1 track that ended at time T stays
        // resumable until the clock passes T + 3,600,000 ms.
        if (track != null) {
            // resume is disabled for flagged tracks, tracks not in status 1 and tracks that ended over an hour ago.
            if (track.hasFlagOne() || track.getUploadStatusCode()!=1 || track.getEndTime() + 3600000L < System.currentTimeMillis()) {
                menu.findItem(R.id.resume).setEnabled(false);
            }
            // HxM adjustment is disabled unless the track is flagged and has a positive distance.
            if (!track.hasFlagOne() || !(track.getDistance() > 0)) {
                menu.findItem(R.id.adjustHxm).setEnabled(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Dismisses the upload progress dialog stored by UploadConfirmListener, so it is not left
     * showing once the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (progressDialog != null&& progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

}
