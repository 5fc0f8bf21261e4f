/*
 * Stand-in for the aiCharts chart library: one axis of a chart area, its title, the paints of its
 * labels, title and line, and its scale.
 */
package com.artfulbits.aiCharts.base;

import android.graphics.Paint;
import android.view.View;

public class ChartAxis {

	public enum LabelsMode {
		NoLabels
	}

	String title = "";
	/** null: the labels are drawn. */
	LabelsMode labelsMode;
	final Paint labelPaint = new Paint();
	final Paint titlePaint = new Paint();
	final Paint linePaint = new Paint();
	final ChartAxisScale scale;

	ChartAxis(View owner) {
		scale = new ChartAxisScale(owner);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLabelsMode(LabelsMode labelsMode) {
		this.labelsMode = labelsMode;
	}

	public Paint getLabelPaint() {
		return labelPaint;
	}

	public Paint getTitlePaint() {
		return titlePaint;
	}

	public Paint getLinePaint() {
		return linePaint;
	}

	public ChartAxisScale getScale() {
		return scale;
	}
}
