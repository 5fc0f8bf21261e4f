/*
 * Stand-in for the aiCharts chart library: the chart behind a ChartView, with its palette, its area
 * and its series, and the plain drawing of them: axes with their titles and labels, then each series as
 * a line, bars or an area.
 */
package com.artfulbits.aiCharts.base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.artfulbits.aiCharts.types.ChartType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChartEngine {

	private static final int TICKS = 4;

	private ChartPalette palette = new ChartPalette(Color.rgb(35, 180, 241), Color.rgb(255, 136, 0),
			Color.rgb(102, 170, 0), Color.rgb(204, 0, 0), Color.rgb(153, 51, 204));
	private final List<ChartArea> areas = new ArrayList<ChartArea>();
	private final ChartSeriesCollection series;
	private final DecimalFormat labelFormat = new DecimalFormat("0.#");

	public ChartEngine(View owner) {
		areas.add(new ChartArea(owner));
		series = new ChartSeriesCollection(areas.get(0));
	}

	public ChartPalette getPalette() {
		return palette;
	}

	public void setPalette(ChartPalette palette) {
		this.palette = palette;
	}

	public List<ChartArea> getAreas() {
		return areas;
	}

	public ChartSeriesCollection getSeries() {
		return series;
	}

	public void draw(Canvas canvas, int width, int height) {
		ChartArea area = areas.get(0);
		ChartAxis xAxis = area.xAxis;
		ChartAxis yAxis = area.yAxis;
		measure(xAxis.scale, yAxis.scale);

		float pad = xAxis.labelPaint.getTextSize() / 2;
		double yMin = yAxis.scale.getVisibleMinimum();
		double yMax = yAxis.scale.getVisibleMaximum();
		double xMin = xAxis.scale.getVisibleMinimum();
		double xMax = xAxis.scale.getVisibleMaximum();
		float labelWidth = 0;
		if (yAxis.labelsMode == null) {
			labelWidth = Math.max(yAxis.labelPaint.measureText(labelFormat.format(yMin)),
					yAxis.labelPaint.measureText(labelFormat.format(yMax)));
		}
		float left = pad + yAxis.titlePaint.getTextSize() + pad + labelWidth + pad;
		float right = width - pad - xAxis.labelPaint.measureText(labelFormat.format(xMax)) / 2;
		float top = pad + yAxis.labelPaint.getTextSize();
		float bottom = height - pad - xAxis.titlePaint.getTextSize() - pad
				- (xAxis.labelsMode == null ? xAxis.labelPaint.getTextSize() + pad : 0);
		Plot plot = new Plot(left, top, right, bottom, xMin, xMax, yMin, yMax);

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		double[] base = new double[stackLength()];
		for (int i = 0; i < series.size(); i++) {
			ChartSeries s = series.get(i);
			int color = s.color != null ? s.color.intValue() : palette.getColor(i);
			drawSeries(canvas, plot, s, color, base);
		}
		canvas.restore();

		canvas.drawLine(left, bottom, right, bottom, xAxis.linePaint);
		canvas.drawLine(left, top, left, bottom, yAxis.linePaint);
		for (int i = 0; i <= TICKS; i++) {
			double x = xMin + (xMax - xMin) * i / TICKS;
			double y = yMin + (yMax - yMin) * i / TICKS;
			if (xAxis.labelsMode == null) {
				String label = labelFormat.format(x);
				canvas.drawText(label, plot.px(x) - xAxis.labelPaint.measureText(label) / 2,
						bottom + pad + xAxis.labelPaint.getTextSize(), xAxis.labelPaint);
			}
			if (yAxis.labelsMode == null) {
				String label = labelFormat.format(y);
				canvas.drawText(label, left - pad - yAxis.labelPaint.measureText(label),
						plot.py(y) + yAxis.labelPaint.getTextSize() / 2, yAxis.labelPaint);
			}
		}
		canvas.drawText(xAxis.title, (left + right - xAxis.titlePaint.measureText(xAxis.title)) / 2,
				height - pad, xAxis.titlePaint);
		canvas.save();
		canvas.rotate(-90, pad + yAxis.titlePaint.getTextSize(), (top + bottom) / 2);
		canvas.drawText(yAxis.title, pad + yAxis.titlePaint.getTextSize()
				- yAxis.titlePaint.measureText(yAxis.title) / 2, (top + bottom) / 2, yAxis.titlePaint);
		canvas.restore();
	}

	/** Sets the real ranges of the scales to the data: stacked areas count as their sums, bars and areas reach zero. */
	private void measure(ChartAxisScale xScale, ChartAxisScale yScale) {
		double xMin = Double.POSITIVE_INFINITY, xMax = Double.NEGATIVE_INFINITY;
		double yMin = Double.POSITIVE_INFINITY, yMax = Double.NEGATIVE_INFINITY;
		double[] stack = new double[stackLength()];
		for (ChartSeries s : series) {
			for (int i = 0; i < s.getPoints().size(); i++) {
				ChartPoint p = s.getPoints().get(i);
				double y = p.getY(0);
				if (s.type == ChartType.StackedArea) {
					stack[i] += y;
					y = stack[i];
				}
				if (s.type != ChartType.Line) {
					yMin = Math.min(yMin, 0);
					yMax = Math.max(yMax, 0);
				}
				xMin = Math.min(xMin, p.getX());
				xMax = Math.max(xMax, p.getX());
				yMin = Math.min(yMin, y);
				yMax = Math.max(yMax, y);
			}
		}
		if (xMin > xMax) {
			xMin = 0;
			xMax = 1;
			yMin = 0;
			yMax = 1;
		}
		xScale.setRealRange(xMin, xMin == xMax ? xMin + 1 : xMax);
		yScale.setRealRange(yMin, yMin == yMax ? yMin + 1 : yMax);
	}

	private int stackLength() {
		int length = 0;
		for (ChartSeries s : series) {
			if (s.type == ChartType.StackedArea) {
				length = Math.max(length, s.getPoints().size());
			}
		}
		return length;
	}

	private void drawSeries(Canvas canvas, Plot plot, ChartSeries s, int color, double[] base) {
		ChartPointCollection points = s.getPoints();
		if (points.isEmpty()) {
			return;
		}
		Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
		fill.setStyle(Paint.Style.FILL);
		fill.setColor(color);
		Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
		line.setStyle(Paint.Style.STROKE);
		line.setStrokeWidth(2);
		line.setColor(color);

		if (s.type == ChartType.Bar) {
			float first = plot.px(points.get(0).getX());
			float last = plot.px(points.get(points.size() - 1).getX());
			float half = (points.size() > 1 ? (last - first) / (points.size() - 1) : plot.right - plot.left) * 0.4f;
			for (ChartPoint p : points) {
				float x = plot.px(p.getX());
				float y = plot.py(p.getY(0));
				float zero = plot.py(0);
				canvas.drawRect(x - half, Math.min(y, zero), x + half, Math.max(y, zero), fill);
			}
			return;
		}

		Path top = new Path();
		for (int i = 0; i < points.size(); i++) {
			ChartPoint p = points.get(i);
			double y = p.getY(0) + (s.type == ChartType.StackedArea ? base[i] : 0);
			if (i == 0) {
				top.moveTo(plot.px(p.getX()), plot.py(y));
			} else {
				top.lineTo(plot.px(p.getX()), plot.py(y));
			}
		}
		if (s.type == ChartType.Line) {
			canvas.drawPath(top, line);
			return;
		}

		Path area = new Path(top);
		for (int i = points.size() - 1; i >= 0; i--) {
			double y = s.type == ChartType.StackedArea ? base[i] : 0;
			area.lineTo(plot.px(points.get(i).getX()), plot.py(y));
		}
		area.close();
		if (s.type == ChartType.StackedArea) {
			canvas.drawPath(area, fill);
			for (int i = 0; i < points.size(); i++) {
				base[i] += points.get(i).getY(0);
			}
		} else {
			fill.setAlpha(Color.alpha(color) / 2);
			canvas.drawPath(area, fill);
			canvas.drawPath(top, line);
		}
	}

	/** Maps data values to pixels of the plot rectangle. */
	private static final class Plot {
		final float left, top, right, bottom;
		final double xMin, xMax, yMin, yMax;

		Plot(float left, float top, float right, float bottom, double xMin, double xMax, double yMin, double yMax) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			this.xMin = xMin;
			this.xMax = xMax;
			this.yMin = yMin;
			this.yMax = yMax;
		}

		float px(double x) {
			return (float) (left + (x - xMin) / (xMax - xMin) * (right - left));
		}

		float py(double y) {
			return (float) (bottom - (y - yMin) / (yMax - yMin) * (bottom - top));
		}
	}
}
