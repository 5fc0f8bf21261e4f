/*
 * Recreates fitness-equipment command status objects from a Parcel for Android's Parcelable
 * mechanism. The untyped Creator overrides pass through to typed helpers, and the CommandStatus
 * Parcel constructor reads the fields.
 */
package com.dsi.ant.plugins.antplus.pcc;

import android.os.Parcel;
import android.os.Parcelable;

final class CommandStatusCreator implements Parcelable.Creator
{
	public AntPlusFitnessEquipmentPcc.CommandStatus fromParcel(Parcel src)
	{
		return new AntPlusFitnessEquipmentPcc.CommandStatus(src);
	}

	public AntPlusFitnessEquipmentPcc.CommandStatus[] newCommandStatusArray(int size)
	{
		return new AntPlusFitnessEquipmentPcc.CommandStatus[size];
	}

	@Override
	public Object createFromParcel(Parcel src)
	{
		return fromParcel(src);
	}

	/**
	 * Returns an array of nulls of the CommandStatus type for the framework to fill.
	 */
	@Override
	public Object[] newArray(int size)
	{
		return newCommandStatusArray(size);
	}
}
