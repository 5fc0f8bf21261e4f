/*
 * Shows one dashboard tile chosen by the "dash" argument: 0 is the activity summary with a gauge
 * icon drawn from the stored activity score, 1 the calendar, 2 personal bests. onCreate reads the
 * type and, for type 0 only, registers a receiver for the ActivityScoreChange broadcast so the
 * gauge is redrawn. onCreateView inflates the tile and wires the matching click listener.
 * onDestroy unregisters the receiver.
 */
package com.braretia.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.CircularGauge;
import com.braretia.android.ui.activity.pro.R;

public class StartFragment2 extends SherlockFragment {

	private View rootView;
	ImageButton renderIcon;
	// 0 = activity summary, 1 = calendar, 2 = personal bests
	int dashType=0;

	/**
	 * Puts the tile type in the fragment arguments, which the framework keeps when it re-creates
	 * the fragment.
	 */
	public static StartFragment2 newInstance(int type) {
		StartFragment2 fragment = new StartFragment2();
		Bundle args = new Bundle();
		args.putInt("dash", type);
		fragment.setArguments(args);
		return fragment;
	}
	
	private BroadcastReceiver scoreReceiver = new ScoreChangeReceiver(this);
	
	/**
	 * Renders a CircularGauge off screen into a bitmap sized from the start_arrow drawable, then
	 * sets that bitmap as the button image. The gauge gets the stored score and a draw size of 15
	 * scaled pixels. renderIcon must already be assigned, so this can only run after onCreateView.
	 */
	final void drawIcon()
	{
		float scale = getResources().getDisplayMetrics().scaledDensity;
		Drawable canvas=getResources().getDrawable(R.drawable.start_arrow);
		int h=canvas.getIntrinsicHeight();
		int w=canvas.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
		Canvas canvas2=new Canvas(bitmap);
		// The gauge is never attached to a window, so measure and layout are called by hand before
		// drawing.
		CircularGauge gauge=new CircularGauge(getActivity(),null);
		gauge.measure(w, h);
    	gauge.layout(0, 0, w, h);
		gauge.setAppearance(scale,true,false);
		
		gauge.setValue(PreferenceStore.getActivityScore(getActivity()));
		gauge.draw(w,h,canvas2, 15*scale);
		renderIcon.setImageBitmap(bitmap);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the tile falls back to type 1, the calendar, not the field's initial
		// 0.
		dashType = getArguments() != null ? getArguments().getInt("dash") : 1;
		if(dashType==0)
			getActivity().registerReceiver(scoreReceiver, new IntentFilter("ActivityScoreChange"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("TracksFragment","onCreateView");
		rootView = inflater.inflate(R.layout.start_fragment, container, false);
		renderIcon =(ImageButton)rootView.findViewById(R.id.startButton);
		TextView text = (TextView)rootView.findViewById(R.id.startButtonLabel);
		
		final String[] TYPEFACES = {"Roboto-Light.ttf","Roboto-Thin.ttf"};
    
		text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), TYPEFACES[0]));
		
		renderIcon.setOnTouchListener(new StartTouchListener2(this));
		
		// Only types 0, 1 and 2 get a listener, label and image; any other value leaves the
		// inflated layout as it is.
		if(dashType==1)
		{
			renderIcon.setOnClickListener(new CalendarClickListener(this));
			text.setText(R.string.calendar);
			Drawable canvas=getResources().getDrawable(R.drawable.start_calendar);
			renderIcon.setImageDrawable(canvas);
		}
		else if(dashType==2)
		{
			renderIcon.setOnClickListener(new PersonalBestsClickListener(this));
			Drawable canvas=getResources().getDrawable(R.drawable.start_personalbests);
			renderIcon.setImageDrawable(canvas);
			text.setText(R.string.personal_bests);
		}
		else if(dashType==0)
		{
			renderIcon.setOnClickListener(new ActivitySummaryClickListener(this));
			drawIcon();
			text.setText(R.string.activity_summary);
		}
		
		return rootView;
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is registered only for type 0; for other types unregistering throws, and
		// the exception is discarded here.
		try {
			if (scoreReceiver != null) {
				getActivity().unregisterReceiver(scoreReceiver);
			}
		}
		catch (Exception e) {
		}
		
		Log.i("TracksFragment","onDestroy");
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("dash",dashType);
	}
}
