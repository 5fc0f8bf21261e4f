/*
 * Shows elapsed time, distance and calories from the activity's shared Dashboard on the first page
 * of the started dashboard. A Handler built in onCreate runs DashMainRefresher, which calls
 * refreshViews and posts itself again every second. onResume starts that loop and onPause removes
 * it, so the views update only while the fragment is resumed. The Dashboard reference is taken in
 * onAttach and looked up again later if it was still null.
 */
package com.braretia.wear.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.net.http.Distance;
import com.braretia.net.http.ElapsedTime;
import com.braretia.wear.Dashboard;
import com.braretia.wear.MainActivity;

public class DashMainFragment extends Fragment {

    private MainActivity activity;
    private Dashboard dashboard;
    private View rootView;

    private TextView timeView;

    private TextView distanceView;

    private TextView caloriesView;

    private TextView distanceLabel;

    private TextView caloriesLabel;
    /**
     * Used only to build the log tag, which comes out as "DashMainFragment1".
     */
    private int tagSuffix = 1;

    public static DashMainFragment newInstance(int dash) {
        DashMainFragment fragment = new DashMainFragment();
        Bundle args = new Bundle();
        args.putInt("dash", dash);
        fragment.setArguments(args);
        return fragment;
    }

    Handler handler;
    /**
     * The same Runnable instance is both posted and removed, so removeCallbacks in onPause finds
     * whatever the refresher has queued.
     */
    final Runnable refreshTask = new DashMainRefresher(this);

    protected final void refreshViews() {

        // When no Dashboard was available at attach time, it is fetched from the activity on each
        // tick until one is found. Until then the views keep their inflated contents.
        if (dashboard == null) {
            Log.i("DashMainFragment" + tagSuffix, "dashboard IS empty, will try to obtain");

            if (activity == null) {
                activity = (MainActivity) this.getActivity();
            }

            if (activity != null) {
                dashboard = activity.state;
            }

            if (dashboard == null) {
                Log.i("DashMainFragment" + tagSuffix, "dashboard STILL empty");
                return;
            }

        }


        int units = dashboard.getUnits();

        String timeText = null;

        long pauseTime = dashboard.getPauseTime();
        // A positive pauseTime selects the live clock. For example, elapsedBase 60000, startTime
        // 100000, now 160000 and pauseTime 5000 give 60000 + 60000 − 5000 = 115000, which is then
        // formatted as a clock.
        if (pauseTime > 0) {
            long elapsedBase = dashboard.getElapsedBase();
            long startTime = dashboard.getStartTime();
            long elapsedTime = elapsedBase + (SystemClock.elapsedRealtime() - startTime) - pauseTime;
            if (elapsedTime > 0) {
                timeText = new ElapsedTime(elapsedTime).formatClock(true);
            }
        }

        // A zero pauseTime, or a live result of zero or less, falls back to the stored duration
        // scaled by 1000; for example, 95 becomes 95000.
        if (timeText == null) {
            timeText = new ElapsedTime(dashboard.getDuration() * 1000).formatClock(true);
        }

        timeView.setText(timeText);

        distanceView.setText(Distance.formatByUnit(dashboard.getDistance(), units, false));

        caloriesView.setText("" + dashboard.getCalories());

        // The labels are rewritten on every tick, so a change of units in the Dashboard also
        // updates the distance suffix.
        distanceLabel.setText(Distance.unitSuffix(units));
        caloriesLabel.setText("Cal");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Log.i("DashMainFragment" + tagSuffix, "onAttach");


        try {
            this.activity = (MainActivity) activity;
        } catch (ClassCastException e) {
            // A host that is not a MainActivity fails at once with a ClassCastException that names
            // the host.
            throw new ClassCastException(activity.toString()
                    + ": expected DashboardActivity");
        }

        this.dashboard = this.activity.state;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.i("DashMainFragment" + tagSuffix, "onCreateView");
        // Inflate the layout for this fragment
        this.rootView = inflater.inflate(R.layout.dash_main, container, false);

        this.timeView = (TextView) rootView.findViewById(R.id.item1);
        this.distanceView = (TextView) rootView.findViewById(R.id.item2);
        this.caloriesView = (TextView) rootView.findViewById(R.id.item3);

        this.distanceLabel = (TextView) rootView.findViewById(R.id.item2Label);
        this.caloriesLabel = (TextView) rootView.findViewById(R.id.item3Label);

        return rootView;
    }

    public void onPause() {
        super.onPause();

        handler.removeCallbacks(refreshTask);

        Log.i("DashMainFragment" + tagSuffix, "onPause");

    }

    @Override
    public void onResume() {
        super.onResume();

        if (activity == null) {
            activity = (MainActivity) this.getActivity();
        }

        if (dashboard == null && activity != null) {
            dashboard = activity.state;
        }

        Log.i("DashMainFragment" + tagSuffix, "onResume");

        handler.post(refreshTask);
    }
}
