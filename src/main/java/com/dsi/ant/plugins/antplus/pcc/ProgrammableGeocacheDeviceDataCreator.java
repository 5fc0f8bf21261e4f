/*
 * Turns a Parcel back into a ProgrammableGeocacheDeviceData and creates arrays of that type, as
 * Android's Parcelable.Creator contract requires.
 */
package com.dsi.ant.plugins.antplus.pcc;

import android.os.Parcel;
import android.os.Parcelable;

final class ProgrammableGeocacheDeviceDataCreator implements Parcelable.Creator<AntPlusGeocachePcc.ProgrammableGeocacheDeviceData> {

    @Override
    public AntPlusGeocachePcc.ProgrammableGeocacheDeviceData createFromParcel(Parcel source) {
        return new AntPlusGeocachePcc.ProgrammableGeocacheDeviceData(source);
    }

    @Override
    public AntPlusGeocachePcc.ProgrammableGeocacheDeviceData[] newArray(int size) {
        // Only the array of the requested size is made here; its elements stay null.
        return new AntPlusGeocachePcc.ProgrammableGeocacheDeviceData[size];
    }

}
