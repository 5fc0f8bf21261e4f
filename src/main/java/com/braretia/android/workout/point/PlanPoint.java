/*
 * One interval of an IntervalPlan. index places it on the plan's scale. minHeartRate and
 * maxHeartRate hold levels from 0 to 120, which valueFromIntensity turns into target values, using
 * the plan's current index as the scale id.
 */
package com.braretia.android.workout.point;

import com.braretia.android.workout.IntervalPlan;
import com.braretia.geo.model.Duration;
import com.braretia.geo.model.Speed;

public class PlanPoint implements Formatter {

	/**
	 * Scale 0 gives intensity × unitMeters × 0.5 / 3600, so 30 with 1000 gives about 4.17. Scale 1
	 * gives unitMeters / ((156 − intensity) × 5), so 136 gives 1000 / 100 = 10, and 156 gives
	 * infinity because the division is in double. Scale 2 gives 80 + intensity. Any other scale
	 * gives 0.
	 */
	public static double valueFromIntensity(int scaleId, int intensity, double unitMeters) {
		if (scaleId == 0) {
			return intensity * unitMeters * 0.5 / 3600.0;
		} else if (scaleId == 1) {
			return unitMeters / ((156 - intensity) * 5);
		} else if (scaleId == 2) {
			float bpm = 1f; 
			return 80 + intensity * bpm;
		}
		return 0f;
	}

	/**
	 * Inverts valueFromIntensity for the given units index; the int cast truncates toward zero,
	 * and an unknown scale gives 0.
	 */
	public static int intensityFromValue(int scaleId, double targetValue, int units) {
		double unitMeters;
		if (units == 1) {
			unitMeters = 1609.343994140625;
		} else if (units == 2) {
			unitMeters = 1852.0;
		} else {
			unitMeters = 1000.0;
		}

		if (scaleId == 0) {
			double meterPerSecond = unitMeters * 0.5 / 3600;
			return (int) (targetValue / meterPerSecond);
		} else if (scaleId == 1) {
			float secondsPerMeter = 5f; 
			return (int) (156 - unitMeters / (secondsPerMeter * targetValue));
		} else if (scaleId == 2) {
			float bpm = 1f; 
			return (int) ((targetValue - 80) / bpm);
		}
		return 0;
	}

	@Override
	public boolean usesDistance() {
		return true;
	}

	protected IntervalPlan plan;

	protected long startTime;

	protected long time;

	public int index;

	public int minHeartRate;

	public int maxHeartRate;

	/**
	 * time starts as the plan's id until setTime replaces it.
	 */
	public PlanPoint(IntervalPlan plan) {
		this.plan = plan;
		time = plan.getId();
	}

	public double intensityFor(double unitMeters) {
		return valueFromIntensity(plan.getCurrentIndex(), minHeartRate, unitMeters);
	}

	public long getTime() {
		return time;
	}

	@Override
	public String formatValue(int unit) {
		return plan.formatValue(index, unit);
	}

	@Override
	public String formatValueWithUnit(int value, int unit) {
		// Examples: scale 2 with 40 gives "120bpm", scale 1 with 136 gives a Duration of 100
		// seconds, and scale 0 with 30 gives "15.0" plus the speed unit label.
		if (plan.getCurrentIndex() == 2) {
			return "" + (80 + value * 1) + "bpm"; 
		}

		else if (plan.getCurrentIndex() == 1) {
			Duration duration = new Duration((156 - value) * 5 * 1000); 
			return duration.toString();
		}

		else if (plan.getCurrentIndex() == 0) {
			return "" + (0.5f * value) + Speed.unitLabel(unit);
		}

		return "";
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public double maxIntensityFor(double unitMeters) {
		return valueFromIntensity(plan.getCurrentIndex(), maxHeartRate,
				unitMeters);
	}

	public int getMinHeartRate() {
		return minHeartRate;
	}

	public void setMinHeartRate(int minHeartRate) {
		// Values outside 0 to 120 are ignored and the previous value is kept.
		if (minHeartRate >= 0 && minHeartRate <= 120) {
			this.minHeartRate = minHeartRate;
		}

	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getMaxHeartRate() {
		return maxHeartRate;
	}

	public void setMaxHeartRate(int maxHeartRate) {
		if (maxHeartRate >= 0 && maxHeartRate <= 120) {
			this.maxHeartRate = maxHeartRate;
		}
	}

	public int getIndex() {
		return index;
	}

}
