/*
 * Stand-in for Google Maps v2's MapView (no Play services or map renderer here): a plain view that holds
 * one stand-in GoogleMap and draws it on its Canvas, with zoom buttons when the map's UI settings ask
 * for them. getMap() gives the map at once (the old Maps v2 call). The lifecycle calls the app forwards
 * keep the camera and map type across a saved state.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class MapView extends FrameLayout {

	private static final String STATE_KEY = "com.google.android.gms.maps.MapView.camera";
	/** Side of a zoom button, in dp. */
	private static final int ZOOM_BUTTON_SIZE = 40;

	private final GoogleMap map;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		map = new GoogleMap(this);
	}

	public final GoogleMap getMap() {
		// Never null here, unlike the real getMap, which returns null when Google Play services is
		// not available.
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		double[] state = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_KEY);
		if (state != null) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(state[0], state[1]), (float) state[2]));
			map.setMapType((int) state[3]);
		}
	}

	public void onResume() {
		invalidate();
	}

	/** Nothing runs in the background here, so there is nothing to stop. */
	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	/** Nothing is cached here, so there is nothing to free. */
	public void onLowMemory() {
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition camera = map.getCameraPosition();
		outState.putDoubleArray(STATE_KEY,
				new double[] { camera.target.latitude, camera.target.longitude, camera.zoom, map.getMapType() });
	}

	/** The zoom-in button (sign 1) or the zoom-out button below it (sign -1), at the bottom right. */
	private RectF zoomButton(int sign) {
		float size = ZOOM_BUTTON_SIZE * getResources().getDisplayMetrics().density;
		float bottom = getHeight() - size / 4 - (sign > 0 ? size : 0);
		return new RectF(getWidth() - size * 5 / 4, bottom - size, getWidth() - size / 4, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		map.draw(canvas);
		if (map.getUiSettings().isZoomControlsEnabled()) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextAlign(Paint.Align.CENTER);
			for (int sign = 1; sign >= -1; sign -= 2) {
				RectF button = zoomButton(sign);
				paint.setColor(0xE0FFFFFF);
				canvas.drawRect(button, paint);
				paint.setColor(0xFF404040);
				paint.setTextSize(button.height() * 2 / 3);
				canvas.drawText(sign > 0 ? "+" : "\u2212", button.centerX(), button.centerY() + button.height() / 4, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (map.getUiSettings().isZoomControlsEnabled()) {
			for (int sign = 1; sign >= -1; sign -= 2) {
				if (zoomButton(sign).contains(event.getX(), event.getY())) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						map.animateCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom + sign));
					}
					return true;
				}
			}
		}
		// Drags and pinches go to the plain FrameLayout here, so gestures never pan or zoom the
		// camera as they do on the real map.
		return super.onTouchEvent(event);
	}
}
