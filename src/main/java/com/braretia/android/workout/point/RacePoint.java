/*
 * Wraps one TrackSummary of a raced track for display. formatValue ignores the unit and shows the
 * getLapIndex value as seconds, converted to milliseconds for Duration. formatValueWithUnit shows
 * half the value, so 30 gives "15.0" plus the speed label.
 */
package com.braretia.android.workout.point;

import com.braretia.android.geo.TrackSummary;
import com.braretia.geo.model.Duration;
import com.braretia.geo.model.Speed;

public class RacePoint implements Formatter {

	public TrackSummary trackPoint;

	public RacePoint(TrackSummary trackPoint) {
		this.trackPoint = trackPoint;
	}

	@Override
	public boolean usesDistance() {
		return false;
	}

	@Override
	public String formatValue(int unit) {
		Duration duration = new Duration(trackPoint.getLapIndex() * 1000);
		return duration.toString();
	}

	@Override
	public String formatValueWithUnit(int value, int unit) {
		return "" + (0.5f * value) + Speed.unitLabel(unit);
	}

}
