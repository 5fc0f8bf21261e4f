/*
 * One start page shown before a workout begins. The "dash" argument selects an entry in parallel
 * tables of title, icon, circle color and action byte, and the start button's click listener sends
 * the selected action.
 */
package com.braretia.wear.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.CircledImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braretia.android.ui.activity.pro.R;

public class StartFragment extends Fragment {

	private View rootView;
	private Handler handler;
	int dashType = 0;

	private CircledImageView startButton;

	public static StartFragment newInstance(int dash) {
		StartFragment fragment = new StartFragment();
		Bundle args = new Bundle();
		args.putInt("dash", dash);
		fragment.setArguments(args);
		return fragment;
	}
	
    /**
     * Each table has five entries and is indexed by dashType, so a dashType outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException in onCreateView.
     */
    public static int[] titleIds = { R.string.start, R.string.start_live, R.string.heart_rate_only, R.string.heart_rate_live, R.string.demo };
    public static int[] iconIds = { R.drawable.start_arrow, R.drawable.start_arrow, R.drawable.start_hr_only, R.drawable.start_hr_live, R.drawable.start_arrow };
    public static int[] circleColors = { ThemeColors.skyBlue, ThemeColors.coralRed, ThemeColors.skyBlue, ThemeColors.coralRed, ThemeColors.orange };
    /**
     * Maps the column to the action byte: 0 sends 1, 1 sends 3, 2 sends 0, 3 sends 2 and 4 sends
     * 4.
     */
    public static byte[] actionTypes = { 1, 3, 0, 2, 4 };
    
    private TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without arguments, the page falls back to entry 0 of every table.
		dashType = getArguments() != null ? getArguments().getInt("dash") : 0;

		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		this.rootView = inflater.inflate(R.layout.dash_start, container, false);
		this.startButton = (CircledImageView) rootView
				.findViewById(R.id.startButton);
		
		startButton.setImageResource(iconIds[dashType]);
		startButton.setCircleColor(circleColors[dashType]);
		
		startButton.setOnClickListener(new StartClickListener(this));
		
		titleView = (TextView)rootView.findViewById(R.id.item1);
		titleView.setText(titleIds[dashType]);

		return rootView;
	}

}
