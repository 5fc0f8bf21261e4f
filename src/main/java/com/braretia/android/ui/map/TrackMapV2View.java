/*
 * MapView subclass that keeps an interactive flag for callers and wraps the map's own drawing, so
 * an exception thrown while it draws is logged instead of propagating.
 */
package com.braretia.android.ui.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import com.google.android.gms.maps.MapView;

public class TrackMapV2View extends MapView {
	
	/**
	 * Only stored and returned; nothing in this class changes map behavior from it.
	 */
	boolean interactive;
	
	public TrackMapV2View(Context context) {
		super(context);
	}

	public TrackMapV2View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public TrackMapV2View(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    }
    
    public void setInteractive(boolean value) {
    	interactive = value;
    }
    
    @Override
    public void draw(Canvas canvas) {
    	try {
    		// Only Exception is caught, so an Error still propagates.
    		super.draw(canvas);
    	} catch (Exception ex) {
    		Log.e("TrackMapView", "Internal error in MapView", ex);
    	}
    }

	public boolean isInteractive() {
		return interactive;
	}
}
