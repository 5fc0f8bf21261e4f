/*
 * Rebuilds GeocacheDeviceData objects from a Parcel and supplies typed arrays of them, as
 * Android's Parcelable.Creator contract requires.
 */
package com.dsi.ant.plugins.antplus.pcc;

import android.os.Parcel;
import android.os.Parcelable;

final class GeocacheDeviceDataCreator implements Parcelable.Creator<AntPlusGeocachePcc.GeocacheDeviceData> {

    @Override
    public AntPlusGeocachePcc.GeocacheDeviceData createFromParcel(Parcel source) {
        // The data class's own Parcel constructor reads the fields, so the read order is set
        // there.
        return new AntPlusGeocachePcc.GeocacheDeviceData(source);
    }

    @Override
    public AntPlusGeocachePcc.GeocacheDeviceData[] newArray(int size) {
        return new AntPlusGeocachePcc.GeocacheDeviceData[size];
    }

}
