/*
 * Display formatting used by PlanPoint and RacePoint, plus whether a point uses distance.
 */
package com.braretia.android.workout.point;

public interface Formatter {

	public String formatValue(int value);

	public String formatValueWithUnit(int value, int units);

	public boolean usesDistance();

}
