/*
 * Restores fitness-equipment calibration-in-progress objects from a Parcel for Android's
 * Parcelable mechanism. The untyped Creator methods delegate to typed helpers, and the object's
 * own Parcel constructor reads its fields.
 */
package com.dsi.ant.plugins.antplus.pcc;

import android.os.Parcel;
import android.os.Parcelable;

final class CalibrationInProgressCreator implements Parcelable.Creator
{
	public AntPlusFitnessEquipmentPcc.CalibrationInProgress fromParcel(Parcel src)
	{
		return new AntPlusFitnessEquipmentPcc.CalibrationInProgress(src);
	}

	public AntPlusFitnessEquipmentPcc.CalibrationInProgress[] newCalibrationInProgressArray(int size)
	{
		return new AntPlusFitnessEquipmentPcc.CalibrationInProgress[size];
	}

	@Override
	public Object createFromParcel(Parcel src)
	{
		return fromParcel(src);
	}

	/**
	 * Supplies an array of nulls of the calibration-in-progress type for the framework to fill.
	 */
	@Override
	public Object[] newArray(int size)
	{
		return newCalibrationInProgressArray(size);
	}
}
