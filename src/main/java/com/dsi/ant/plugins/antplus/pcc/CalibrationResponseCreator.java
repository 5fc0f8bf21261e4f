/*
 * Restores fitness-equipment calibration responses from a Parcel for Android's Parcelable
 * mechanism. The untyped Creator overrides call typed helpers, and the response's Parcel
 * constructor reads the stored fields.
 */
package com.dsi.ant.plugins.antplus.pcc;

import android.os.Parcel;
import android.os.Parcelable;

final class CalibrationResponseCreator implements Parcelable.Creator
{
	public AntPlusFitnessEquipmentPcc.CalibrationResponse fromParcel(Parcel src)
	{
		return new AntPlusFitnessEquipmentPcc.CalibrationResponse(src);
	}

	public AntPlusFitnessEquipmentPcc.CalibrationResponse[] newCalibrationResponseArray(int size)
	{
		return new AntPlusFitnessEquipmentPcc.CalibrationResponse[size];
	}

	@Override
	public Object createFromParcel(Parcel src)
	{
		return fromParcel(src);
	}

	/**
	 * Gives back an array of nulls of the calibration-response type for the caller to populate.
	 */
	@Override
	public Object[] newArray(int size)
	{
		return newCalibrationResponseArray(size);
	}
}
