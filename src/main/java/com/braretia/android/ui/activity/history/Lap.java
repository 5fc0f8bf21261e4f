/*
 * Abstract measurement for one lap. It holds distance, speed, the units type, split values, a
 * point set, a label and a personal-best flag. Distance and speed are turned into text by
 * Speed.formatSpeed using unitsType, and the label also serves as the unit name.
 */
package com.braretia.android.ui.activity.history;

import com.braretia.android.Measurement;
import com.braretia.android.xml.data.PointSet;
import com.braretia.geo.model.Speed;

public abstract class Lap extends Measurement {

	protected double distance;

	protected double speed;

	/**
	 * The units setting fixed at construction and passed to every formatSpeed call.
	 */
	protected int unitsType;

	/**
	 * setSplits stores the caller's array itself, so later changes to that array show up here.
	 */
	protected int[] splits;

	protected PointSet data;

	protected String label;

	protected boolean personalBest;

	public Lap(int unitsType) {
		this.unitsType = unitsType;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setData(PointSet data) {
		this.data = data;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setSplits(int[] splits) {
		this.splits = splits;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}


	/**
	 * Distance goes through the same formatSpeed call as speed.
	 */
	public String getDistanceText() {
		return Speed.formatSpeed(distance, unitsType);
	}

	public String getLabel() {
		return label;
	}

	public PointSet getData() {
		return data;
	}

	public String getSpeedText() {
		return Speed.formatSpeed(speed, unitsType);
	}

	public int[] getSplits() {
		return splits;
	}

	public void setPersonalBest(boolean personalBest) {
		this.personalBest = personalBest;
	}

	public boolean isPersonalBest() {
		return personalBest;
	}

	/**
	 * The lap's score, kept as the measurement's int value.
	 */
	public int getBarValue() {
		return getValue();
	}

	/**
	 * The value shown beside the label: the lap's speed.
	 */
	public String getDisplayValue() {
		return getSpeedText();
	}

	/**
	 * The lap's metric name.
	 */
	@Override
	public String getUnit() {
		// The unit text is the label itself, so setLabel changes both.
		return label;
	}
}
