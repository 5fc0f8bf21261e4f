package com.braretia.android.xml.data;

import com.braretia.android.ui.activity.history.Lap;
import com.braretia.geo.model.Distance;

/**
 * Lap entry carrying raw distance and time values. Both stay 0.0 until set and are formatted with
 * the inherited unitsType.
 */
public class MeasuredHistoryEntry extends Lap {

	protected double distanceValue;
	protected double timeValue;

	public MeasuredHistoryEntry(int sportId) {
	    super(sportId);
    }

	@Override
	public String getTitle() {
		return personalBest ? "Personal Best" : getLabel() + " / " + Distance.formatDistance(distanceValue, unitsType);
	}

	@Override
	public String getSubtitle() {
		return getSpeedText() + " / " + Distance.formatDistance(timeValue, unitsType);
	}

	public void setDistanceValue(double value) {
	    this.distanceValue = value;
    }

	public void setTimeValue(double value) {
		this.timeValue = value;
	    
    }

}
