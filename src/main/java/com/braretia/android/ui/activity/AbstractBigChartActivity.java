package com.braretia.android.ui.activity;

import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Window;
import android.view.WindowManager;

import com.actionbarsherlock.app.SherlockActivity;
import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.base.ChartArea;
import com.artfulbits.aiCharts.base.MathUtils;
import com.artfulbits.aiCharts.base.ChartAxis;
import com.artfulbits.aiCharts.base.ChartAxisScale;
import com.braretia.android.ui.charts.ChartSeriesBase;

public abstract class AbstractBigChartActivity extends SherlockActivity {

	protected ChartView chartView;
	protected ChartSeriesBase chartSettings;
	
	
	private float lastX;
	private float lastY;

	private float scrollX; 
	private float scrollY;
	
	float zoomLevel = 1.0f; 
	
	private int activePointerId = -1;
	private ScaleGestureDetector scaleDetector;
	
	private void panChart(double value) { 
		// Panning and zooming only ever touch the first entry of chartView.getChart().getAreas().
		final ChartArea s = (ChartArea) chartView.getChart().getAreas().get(0); 
		scrollRange(s.getDefaultXAxis(), value);
	}
	private boolean scrollRange(ChartAxis series, double value) { 
		final ChartAxisScale axis = series.getScale();
		boolean isUI = false;
		// Nothing moves unless axis.getZoomSize() is non-null, and the return value says whether a shift
		// happened.
		if (axis.getZoomSize() != null) {
			isUI = true;
			
			double start = axis.getVisibleMinimum();
			double range = axis.getVisibleMaximum() - start;
			// The drag distance is turned into axis units in proportion to the view width. With a
			// range of 100, a width of 800 and a drag of 80 px right, the offset is -10, so the
			// start moves 10 units back.
			double offset = range * -(value / chartView.getWidth());
			double n = start + offset;
			
			// shift the visible range by the dragged distance
			axis.setZoomPosition(MathUtils.clamp(n, axis.getRealMinimum(), axis.getRealMaximum() - axis.getZoomSize().doubleValue()));
		} 
		
		return isUI;
	}
	final void zoomChart(double inout) { 
		final ChartArea s = (ChartArea) chartView.getChart().getAreas().get(0); 
		final ChartAxisScale xaxis = s.getDefaultXAxis().getScale();
		// The factor is inverted before it is applied, so an inout of 2 passes 0.5 to xaxis.setZoomFactor.
		double n = 1d / inout;
		xaxis.setZoomFactor(n);
	}
	
	/**
	 * This must run before setContentView, because Android rejects requestWindowFeature once
	 * content has been added.
	 */
	protected void enterFullScreenLandscape() {
		// remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// landscape
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		
	}

	/**
	 * chartView must already be set, and this must run before any touch arrives, since
	 * onTouchEvent uses scaleDetector without a null check.
	 */
	protected void initGestures(){
		this.scaleDetector = new ScaleGestureDetector(this, new ChartScaleListener(this));
		this.chartView.setOnTouchListener(new BigChartTouchListener(this));
	}



	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Let the ScaleGestureDetector inspect all events.
		scaleDetector.onTouchEvent(ev);

		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			final float x = ev.getX();
			final float y = ev.getY();

			// Remember where we started
			lastX = x;
			lastY = y;

			// Save the ID of this pointer
			activePointerId = ev.getPointerId(0);
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			final int pointerIndex = ev.findPointerIndex(activePointerId);
			final float x = ev.getX(pointerIndex);
			final float y = ev.getY(pointerIndex);

			// Only move if the ScaleGestureDetector isn't processing a gesture.
			if (!scaleDetector.isInProgress()) {
				final float dx = x - lastX;
				final float dy = y - lastY;

				scrollX += dx;
				scrollY += dy;

				// Only the horizontal delta, in pixels, is handed on; scrollRange scales it to the
				// axis.
				panChart(dx);
				
			}

			// The last position is updated even during a pinch, so panning resumes from there
			// instead of jumping.
			lastX = x;
			lastY = y;

			break;
		}

		case MotionEvent.ACTION_UP: {
			activePointerId = -1;
			break;
		}	

		case MotionEvent.ACTION_CANCEL: {
			activePointerId = -1;
			break;
		}

		case MotionEvent.ACTION_POINTER_UP: {
			final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) 
			>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = ev.getPointerId(pointerIndex);
			if (pointerId == activePointerId) {
				// This was our active pointer going up. Choose a new
				// active pointer and adjust accordingly.
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				lastX = ev.getX(newPointerIndex);
				lastY = ev.getY(newPointerIndex);
				activePointerId = ev.getPointerId(newPointerIndex);
			}
			break;
		}
		}       

		// Every touch is reported as consumed.
		return true;
	}

}
