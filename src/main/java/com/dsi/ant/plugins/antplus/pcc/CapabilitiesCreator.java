/*
 * Rebuilds fitness-equipment capability objects from a Parcel through Android's Parcelable.Creator
 * contract. The untyped overrides forward to typed helpers, and the Capabilities Parcel
 * constructor does the decoding.
 */
package com.dsi.ant.plugins.antplus.pcc;

import android.os.Parcel;
import android.os.Parcelable;

final class CapabilitiesCreator implements Parcelable.Creator
{
	public AntPlusFitnessEquipmentPcc.Capabilities fromParcel(Parcel src)
	{
		return new AntPlusFitnessEquipmentPcc.Capabilities(src);
	}

	public AntPlusFitnessEquipmentPcc.Capabilities[] newCapabilitiesArray(int size)
	{
		return new AntPlusFitnessEquipmentPcc.Capabilities[size];
	}

	@Override
	public Object createFromParcel(Parcel src)
	{
		return fromParcel(src);
	}

	/**
	 * Produces an array of nulls of the Capabilities type, ready to be filled.
	 */
	@Override
	public Object[] newArray(int size)
	{
		return newCapabilitiesArray(size);
	}
}
