/*
 * Builds the main screen's start button for one of five modes and routes the user on to dashboard,
 * profile or account screens. The mode comes from the "dash" argument that newInstance sets.
 * onCreateView uses it to pick the button's colour, label, image and one of five click listeners,
 * each of which is handed this fragment. Those listeners call isGpsEnabled and set the
 * package-visible indoor flag, which onTick and onRetry copy into the intents they build. onTick,
 * onRetry and onCancel each check getActivity for null first, so a call after the fragment is
 * detached does nothing.
 */
package com.braretia.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.DashboardActivity;
import com.braretia.android.ui.activity.record.ProfileActivity;
import com.braretia.android.ui.activity.record.SearchCallback;

/**
 * 
 * Fragment which contains the start button of the main screen.
 *
 */
public class StartFragment extends SherlockFragment implements ActionCallbacks, SearchCallback {

    public static boolean sReady = false;

    private View rootView;
    
    /**
     * Creates a new {@link StartFragment}.
     * @param dash the dashboard mode
     * @return the fragment
     */
    public static StartFragment newInstance(int dash) {
        // The mode goes into the arguments bundle, which the framework keeps when it recreates the
        // fragment, and onCreate reads it back from there.
        StartFragment fragment = new StartFragment();
        Bundle args = new Bundle();
        args.putInt("dash", dash);
        fragment.setArguments(args);
        return fragment;
    }

    
    /**
     * Written by the click listeners before they start a flow, and copied into the "indoor" extra
     * by onTick and onRetry.
     */
    boolean indoor = false;
    /**
     * Replaced in onCreate. Values 0 to 4 pick a button set-up in onCreateView; any other value
     * turns the background blue but keeps the inflated label and image and sets no click listener.
     */
    int dashMode = 0;
    
    @Override
	public void onTick() {
		// Opens the dashboard with the indoor flag and leaves the current activity open.
		FragmentActivity activity = getActivity(); 
		if (activity != null) {
	        Intent intent = new Intent();
	        intent.setClass(activity, DashboardActivity.class);
	        intent.putExtra("indoor", indoor);
	        startActivity(intent);
		}
	}

    @Override
	public void onRetry() {
		Activity activity = getActivity(); 
		if (activity != null) {
	        Intent intent = new Intent();
	        intent.setClass(activity, ProfileActivity.class);
	        // Opens the profile screen in live training mode with the indoor flag, then finishes
	        // the host activity so it is not returned to.
	        intent.putExtra("live", true);
	        intent.putExtra("indoor", indoor);
	        intent.putExtra("training", true);
	        startActivity(intent);
	        activity.finish();
		}
	}

	@Override
	public void onCancel() {
		FragmentActivity activity = getActivity(); 
		if (activity != null) {
	        // go to the sign in screen
	        Intent intent = new Intent();
	        // Opens the account screen with loginFailed set and keeps the current activity open.
	        intent.setClass(activity, MyAccountActivity.class);
	        intent.putExtra("loginFailed", true);
	        startActivity(intent);
		}
	}

    /**
     * Checks if GPS is switched on.
     * @return true if it is
     */
    public boolean isGpsEnabled() {
        // Asks the location service whether the GPS provider is enabled, and reports false when no
        // service is returned. getActivity is used without a null check, so the fragment must be
        // attached.
        LocationManager locationManager =
                (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        if(locationManager != null) {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return gpsEnabled;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 1 is the default only when there are no arguments; if arguments exist but lack the
        // key, getInt returns 0.
        dashMode = 1;
        if (getArguments() != null) {
            dashMode = getArguments().getInt("dash");
        }
    }

    @SuppressWarnings("deprecation")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.i("StartFragment", "onCreateView");
              
        rootView = inflater.inflate(R.layout.start_fragment, container, false);

        // the start button
        ImageButton startButton = (ImageButton)rootView.findViewById(R.id.startButton);
        TextView startButtonLabel = (TextView)rootView.findViewById(R.id.startButtonLabel);
        String[] fontNames = new String[] { 
                "Roboto-Light.ttf",
                "Roboto-Thin.ttf"
        };
        // The label typeface is loaded from the app's assets each time the view is created.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), fontNames[0]);
        startButtonLabel.setTypeface(typeface);

        // Modes 1 and 3 get the red button and every other mode gets blue; for example, mode 2 is
        // blue with the heart-rate-only label.
        if (dashMode == 1 || dashMode == 3) {
            startButton.setBackgroundResource(R.drawable.red_round_button);
        } else {
            startButton.setBackgroundResource(R.drawable.blue_round_button);
        }
        // StartTouchListener returns false, so touches still reach the click listener set below.
        startButton.setOnTouchListener(
                new StartTouchListener(this));

        // Each mode pairs a label and image with its own listener: 0 profile, 1 live, 2 heart
        // rate, 3 heart rate live, 4 manual.
        if (dashMode == 1) {
            startButtonLabel.setText(R.string.start_live);
            startButton.setImageDrawable(getResources().getDrawable(R.drawable.start_arrow));
            startButton.setOnClickListener(new StartLiveClickListener(this));
        } else if (dashMode == 0) {
            startButtonLabel.setText(R.string.start);
            startButton.setImageDrawable(getResources().getDrawable(R.drawable.start_arrow));
            startButton.setOnClickListener(new StartProfileClickListener(this));
        } else if (dashMode == 2) {
            startButtonLabel.setText(R.string.heart_rate_only);
            startButton.setImageDrawable(getResources().getDrawable(R.drawable.start_hr_only));
            startButton.setOnClickListener(new StartHeartRateClickListener(this));
        } else if (dashMode == 3) {
            startButtonLabel.setText(R.string.heart_rate_live);
            startButton.setImageDrawable(getResources().getDrawable(R.drawable.start_hr_live));
            startButton.setOnClickListener(new StartHeartRateLiveClickListener(this));
        } else if (dashMode == 4) {
            startButtonLabel.setText(R.string.manual_activity);
            startButton.setImageDrawable(getResources().getDrawable(R.drawable.start_stopwatch));
            startButton.setOnClickListener(new StartManualClickListener(this));
        }
        
        return rootView;
    }
    
    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // Saves the mode under the same "dash" key used for the arguments.
        out.putInt("dash", dashMode);
    }
}
