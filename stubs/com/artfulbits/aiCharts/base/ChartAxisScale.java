/*
 * Stand-in for the aiCharts chart library: the scale of an axis. The real range is that of the data
 * (set at each drawing); a zoom shows a window of it, of a size and at a position.
 */
package com.artfulbits.aiCharts.base;

import android.view.View;

public class ChartAxisScale {

	private final View owner;
	private double realMinimum;
	private double realMaximum = 1;
	/** null: not zoomed, the whole real range shows. */
	private Double zoomSize;
	private double zoomPosition;

	ChartAxisScale(View owner) {
		this.owner = owner;
	}

	void setRealRange(double minimum, double maximum) {
		realMinimum = minimum;
		realMaximum = maximum;
	}

	public double getRealMinimum() {
		return realMinimum;
	}

	public double getRealMaximum() {
		return realMaximum;
	}

	public double getVisibleMinimum() {
		return zoomSize == null ? realMinimum : zoomPosition;
	}

	public double getVisibleMaximum() {
		return zoomSize == null ? realMaximum : zoomPosition + zoomSize.doubleValue();
	}

	public Double getZoomSize() {
		return zoomSize;
	}

	/** Moves the zoomed window to start at position. */
	public void setZoomPosition(double position) {
		zoomPosition = position;
		owner.invalidate();
	}

	/** Shows factor (1 = all) of the real range, from the current start as far as the range allows. */
	public void setZoomFactor(double factor) {
		double size = (realMaximum - realMinimum) * factor;
		zoomPosition = MathUtils.clamp(getVisibleMinimum(), realMinimum, realMaximum - size);
		zoomSize = size;
		owner.invalidate();
	}
}
