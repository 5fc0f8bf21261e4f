/*
 * Lets the user set a heart-rate range on a vertical bar. The constructor inflates the interval
 * layout, seeds the IntervalView markers from the PlanPoint and routes touches through
 * IntervalTouchListener into a GestureDetector that calls back here. The scroll, show-press and
 * tap handlers turn a y position into a value for setValue, which updates the PlanPoint and moves
 * the matching marker.
 */
package com.braretia.android.ui;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.workout.point.PlanPoint;

public class IntervalController implements GestureDetector.OnGestureListener 
{
	GestureDetector gestureDetector;

	public View view;

	public IntervalView intervalView;

    
    public PlanPoint settings;
    
    /**
     * Top of the scale; setValue caps each stored bound to it.
     */
    private int maxValue;

	public IntervalController(Activity activity, PlanPoint settings, int farenheight)
	{
		this.settings = settings;
		maxValue = 120;
		view = View.inflate(activity, R.layout.interval, null);
		intervalView = (IntervalView)view.findViewById(R.id.intervalView);
		intervalView.initialize(maxValue, settings, farenheight);
		// The start marker tracks the upper bound and the end marker the lower, each capped to the
		// scale.
		intervalView.setStartIndex( Math.min(settings.maxHeartRate, maxValue) );
		intervalView.setEndIndex( Math.min(settings.minHeartRate, maxValue) );
				
		gestureDetector = new GestureDetector(activity, this);
		intervalView.setOnTouchListener(new IntervalTouchListener(this));
		intervalView.invalidate();
	}
	
	/**
	 * Moves one bound toward the value; a value equal to either bound changes nothing. Example
	 * with min 100 and max 110: 104 lies 4 from min and 6 from max, so min becomes 104, while 105
	 * ties and moves max.
	 */
	public void setValue(int value)
	{
		if(value > settings.maxHeartRate)
		{
    		settings.maxHeartRate = Math.min(value, maxValue);
			intervalView.setStartIndex(settings.maxHeartRate);
		}
		else if(value > settings.minHeartRate && value < settings.maxHeartRate )
		{
			// move whichever bound is closer to the touched value
			if(value-settings.minHeartRate < settings.maxHeartRate-value)
			{
        		settings.minHeartRate = Math.min(value, maxValue);
				intervalView.setEndIndex(settings.minHeartRate);
			}
			else 
			{
        		settings.maxHeartRate = Math.min(value, maxValue);
				intervalView.setStartIndex(settings.maxHeartRate);
			}
		}
		else if ( value < settings.minHeartRate )
		{
    		settings.minHeartRate = Math.min(value, maxValue);
			intervalView.setEndIndex(settings.minHeartRate);
		}	
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		// Returning true consumes the down event so the rest of the gesture keeps arriving.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		float y = e2.getY();
		if (y < intervalView.paddingTop + intervalView.barAreaHeight)
		{

			// Higher on screen means a higher value, truncated to whole steps. With paddingTop 0,
			// barAreaHeight 600, segmentHeight 5 and y 100: (0 + 600 - 100) / 5 = 100.
			int value = (int) ((intervalView.paddingTop + intervalView.barAreaHeight - y) / intervalView.segmentHeight);
			setValue(value);
			return true;
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
		// Also applied while a press is held still, before it turns into a tap or a scroll.
		float y = e.getY();
		if (y < intervalView.paddingTop + intervalView.barAreaHeight)
		{
			int value = (int) ((intervalView.paddingTop + intervalView.barAreaHeight - y) / intervalView.segmentHeight);
			setValue(value);
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		float y = e.getY();
		if (y < intervalView.paddingTop + intervalView.barAreaHeight)
		{
			int value = (int) ((intervalView.paddingTop + intervalView.barAreaHeight - y) / intervalView.segmentHeight);
			setValue(value);
			return true;
		}
		return false;
	}


}
