/*
 * Custom view that paints a translucent dark band across its top with white bold text. The text is
 * either a single centered caption or three right-aligned columns built from a track summary. The
 * setters store state and invalidate, so the next draw picks it up. Nothing is painted unless show
 * has been called, and a non-null caption always takes precedence over the track.
 */
package com.braretia.android.ui.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.braretia.android.geo.TrackSummary;
import com.braretia.geo.model.Distance;
import com.braretia.geo.model.Duration;
import com.braretia.geo.model.Speed;

public class TopOverlayView extends View {
	
	protected TrackSummary track;
	protected String text;
	protected boolean visible;
	protected int units;
	/**
	 * Multiplier for band height, font size and baseline; it stays 0 until setScale is called, and
	 * setScale does not invalidate, so a new value appears on the next draw.
	 */
	private float scale;
	
	public TopOverlayView(Context context) {
		super(context);
	}

	public TopOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public TopOverlayView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    }
	
	public void hide() {
		visible = false;
		invalidate();
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
	
	public void setTrack(TrackSummary track, int units) {
		this.track = track;
		this.units = units;
		invalidate();
	}
	
	public void setText(String text) {
		this.text = text;
		invalidate();
	}
	
	public void show() {
		visible = true;
		invalidate();
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (visible) {
			try {
				if (text != null) {
					String caption = text;
					float width = canvas.getWidth();
					float x = width / 2;
					// With scale 2 the band is 50 px high, the text is 30 px and the baseline sits
					// at 40 px.
					float h = 25 * scale;
					float fontSize = 15 * scale;
					float baseline = 20 * scale;
					RectF rect = new RectF(0, 0, width, h);
					Paint paint = new Paint();
					paint.setStyle(Paint.Style.FILL);
					paint.setARGB(80, 0, 0, 0);
					canvas.drawRect(rect, paint);
					paint.setTextAlign(Paint.Align.CENTER);
					paint.setARGB(255, 255, 255, 255);
					paint.setStyle(Paint.Style.FILL);
					paint.setFakeBoldText(true);
					paint.setAntiAlias(true);
					paint.setTextSize(fontSize);
					canvas.drawText(caption, x, baseline, paint);
				} else if (track != null) {
					String speed = Speed.formatSpeedUnit(track.getDistance(), units);
					String altitude = Distance.formatDistance(track.getAltitude(), units);
					// Elapsed time is taken as the lap index times 1000 before formatting.
					String duration = new Duration(track.getLapIndex() * 1000).formatDefault();
					float width = canvas.getWidth();
					// Each column's text ends 20 px before the right edge of its third: width 900
					// gives right edges at 280, 580 and 880.
					float dx = width / 3;
					float h = 25 * scale;
					float fontSize = 15 * scale;
					float baseline = 20 * scale;
					RectF rect = new RectF(0, 0, width, h);
					Paint paint = new Paint();
					paint.setStyle(Paint.Style.FILL);
					paint.setARGB(80, 0, 0, 0);
					canvas.drawRect(rect, paint);
					paint.setTextAlign(Paint.Align.RIGHT);
					paint.setARGB(255, 255, 255, 255);
					paint.setStyle(Paint.Style.FILL);
					paint.setFakeBoldText(true);
					paint.setAntiAlias(true);
					paint.setTextSize(fontSize);
					if (speed != null)
						canvas.drawText(speed, dx - 20, baseline, paint);
					if (altitude != null)
						canvas.drawText(altitude, dx * 2 - 20, baseline, paint);
					if (duration != null)
						canvas.drawText(duration, dx * 3 - 20, baseline, paint);
				}
			} catch (Throwable ex) {
				Log.e("TopOverlay", "draw failed", ex);
			}
		}
	}

}
