/*
 * Rebuilds blood pressure measurements from a Parcel for Android's Parcelable mechanism. Each
 * untyped Creator method forwards to a typed helper, so the measurement's Parcel constructor does
 * all the field reading.
 */
package com.dsi.ant.plugins.antplus.pcc;

import android.os.Parcel;
import android.os.Parcelable;

final class BloodPressureMeasurementCreator implements Parcelable.Creator
{
	public AntPlusBloodPressurePcc.BloodPressureMeasurement fromParcel(Parcel src)
	{
		return new AntPlusBloodPressurePcc.BloodPressureMeasurement(src);
	}

	public AntPlusBloodPressurePcc.BloodPressureMeasurement[] newMeasurementArray(int size)
	{
		return new AntPlusBloodPressurePcc.BloodPressureMeasurement[size];
	}

	@Override
	public Object createFromParcel(Parcel src)
	{
		return fromParcel(src);
	}

	/**
	 * Returns an array of nulls typed as measurements, sized for the caller to fill.
	 */
	@Override
	public Object[] newArray(int size)
	{
		return newMeasurementArray(size);
	}
}
