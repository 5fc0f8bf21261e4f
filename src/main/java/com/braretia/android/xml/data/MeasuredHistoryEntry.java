package com.braretia.android.xml.data;

import com.braretia.android.ui.activity.history.Lap;
import com.braretia.geo.model.Distance;

/**
 * Lap entry carrying raw distance and time values. Both stay 0.0 until set and are formatted with
 * the inherited sportType.
 */
public class MeasuredHistoryEntry extends Lap {

	protected double distanceValue;
	protected double timeValue;

	public MeasuredHistoryEntry(int sportId) {
	    super(sportId);
    }

	/**
	 * getValue and getDisplayValue both return this string unchanged.
	 */
	@Override
	public void setValue(String string) {
		value = string;
	}

	@Override
	public String getTitle() {
		return personalBest ? "Personal Best" : getLabel() + " / " + Distance.format(distanceValue, sportType);
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String getSubtitle() {
		return getDetail() + " / " + Distance.format(timeValue, sportType);
	}

	@Override
	public String getDisplayValue() {
		return value;
	}

	public void setDistanceValue(double value) {
	    this.distanceValue = value;
    }

	public void setTimeValue(double value) {
		this.timeValue = value;
	    
    }

}
