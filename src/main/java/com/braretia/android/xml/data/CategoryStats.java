/*
 * Adds a label, lap text and its own distance and duration to TrackSummary, with getters that
 * expose the inherited lapCount and totalDistance.
 */
package com.braretia.android.xml.data;

/**
 * One category's totals for the activity summary period: the inherited values plus the activity
 * score (lapCount) and its change, and the altitude-gain diff text and percentages.
 */
public class CategoryStats extends TrackSummary {

	String label;
	String lapText;
	/**
	 * Kept apart from the inherited totalDistance; the two can hold different values.
	 */
	double distance;
	double duration;

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setLapText(String lapText) {
		this.lapText = lapText;
	}

	public String getLapText() {
		return lapText;
	}

	public int getLapCount() {
		return lapCount;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * Returns the value stored by setDistance; the inherited total is getTotalDistance.
	 */
	@Override
	public double getDistance() {
		return distance;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}

	/**
	 * Returns only what setDuration stored, which is 0 until it is called.
	 */
	public double getDuration() {
		return duration;
	}

	public double getTotalDistance() {
		return totalDistance;
	}
}
