/*
 * Lap entry whose title and subtitle join the inherited label and speed text with a target and a
 * time kept as plain strings.
 */
package com.braretia.android.xml.data;

import com.braretia.android.ui.activity.history.Lap;

public class DistanceHistoryEntry extends Lap {

	protected String target;

	protected String time;

	public DistanceHistoryEntry(int sportId) {
	    super(sportId);
    }

	@Override
	public String getTitle() {
		// An unset target or time appears as "null" in the joined text, following Java string
		// concatenation.
		return personalBest ? "Personal Best" : getLabel() + " / " + target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	@Override
	public String getSubtitle() {
		return getSpeedText() + " / " + time;
	}

	public void setTime(String time) {
	    this.time = time;
    }

}
