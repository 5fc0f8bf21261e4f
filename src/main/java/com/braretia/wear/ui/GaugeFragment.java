/*
 * Draws one gauge page from the shared Dashboard, with the metric chosen by the "dash" argument: 1
 * is speed, 2 pace, 3 heart rate and 4 heart rate percent. onCreate reads the type and creates the
 * Handler, and onCreateView inflates the GaugeView and sets its arc color. A GaugeRefresher loop,
 * started in onResume and removed in onPause, pushes new values into the gauge every second.
 */
package com.braretia.wear.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.net.http.Pace;
import com.braretia.net.http.Speed;
import com.braretia.wear.Dashboard;
import com.braretia.wear.MainActivity;

public class GaugeFragment extends Fragment {

	private GaugeView gauge;

	private MainActivity activity;
	private Dashboard dashboard;
    private View rootView;

	public static GaugeFragment newInstance(int dash) {
		GaugeFragment fragment = new GaugeFragment();
		Bundle args = new Bundle();
		args.putInt("dash", dash);
		fragment.setArguments(args);
		return fragment;
	}
	
    /**
     * onCreate replaces this with the argument, or with 0 when there are no arguments.
     */
    private int dashType = 1;

	Handler handler;
	final Runnable refreshTask = new GaugeRefresher(this);
		
	protected final void refreshGauge() {
		
	    // When onAttach found no Dashboard, the lookup is retried on each tick and the update is
	    // skipped until one exists.
	    if(dashboard == null) {
            Log.i("GaugeFragment" + dashType, "dashboard IS empty, will try to obtain");
            
		    if(activity == null) {
	            activity = (MainActivity)this.getActivity();
            }

	        if(activity != null) {
	            dashboard = activity.state;
            }
        
            if(dashboard == null) {
                Log.i("GaugeFragment" + dashType, "dashboard STILL empty");
                return;
            }
        
	    }
		
		int units = dashboard.getUnits();
		
		// A type outside 1 to 4 matches no case, so the gauge keeps its previous values.
		switch (dashType) {
		
		case 1:
			// Speed is drawn against the recorded maximum; for example, speed 6 with a maximum of
			// 12 fills half of the arc.
			gauge.setValues((float)dashboard.getSpeed(), (float)dashboard.getMaxSpeed(), Speed.formatSpeedShort(dashboard.getSpeed(), units), Speed.unitLabel(units));	
			break;
		case 2:
		    gauge.setValues((float)dashboard.getPace(), (float)dashboard.getMaxSpeed(), Pace.formatPace(units, dashboard.getPace()), getResources().getString(R.string.pace));
			break;
		case 3:
		    gauge.setValues(dashboard.getHeartRate(), dashboard.getMaxHeartRate(), "" + dashboard.getHeartRate(), "BPM");
			break;
		case 4:
		    // Heart rate percent uses a fixed maximum of 100, so 75 fills three quarters of the
		    // arc.
		    gauge.setValues(dashboard.getHeartRatePercent(), 100f, "" + dashboard.getHeartRatePercent(), "HR %");
			break;
		}
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
            this.activity = (MainActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + ": expected DashboardActivity");
        }
		
		this.dashboard = this.activity.state;
		
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // Saves the type under the same "dash" key that newInstance uses for the arguments.
        outState.putInt("dash", dashType);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dashType = getArguments() != null ? getArguments().getInt("dash")	: 0;
		
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		this.rootView = inflater.inflate(R.layout.gauge, container, false);
		
		this.gauge = (GaugeView)rootView.findViewById(R.id.gauge);
		
		// Speed and pace share one color; any other type keeps GaugeView's default arc color.
		switch (dashType) {
		
		case 1:			
		case 2:				
			gauge.setArcColor(ThemeColors.lightBlue);
			break;
		case 3:				
			gauge.setArcColor(ThemeColors.coralRed);
			break;
		case 4:				
			gauge.setArcColor(ThemeColors.amber);
			break;
		}
		
		return rootView;
	}
	
    public void onPause() {
        super.onPause();

        handler.removeCallbacks(refreshTask);
    }
	
    @Override
	public void onResume() {
		super.onResume();
		
		if(activity == null) {
            activity = (MainActivity)this.getActivity();
        }

        if(dashboard == null && activity != null) {
            dashboard = activity.state;
        }
		
		handler.post(refreshTask);
	}

}
