/*
 * Recreates UserConfiguration objects from a Parcel and makes typed arrays of them, as Android's
 * Parcelable.Creator contract requires.
 */
package com.dsi.ant.plugins.antplus.pcc;

import android.os.Parcel;
import android.os.Parcelable;

final class UserConfigurationCreator implements Parcelable.Creator<AntPlusFitnessEquipmentPcc.UserConfiguration> {

    @Override
    public AntPlusFitnessEquipmentPcc.UserConfiguration createFromParcel(Parcel source) {
        // The Parcel must be positioned where a written UserConfiguration begins, because its
        // constructor reads the fields from there.
        return new AntPlusFitnessEquipmentPcc.UserConfiguration(source);
    }

    @Override
    public AntPlusFitnessEquipmentPcc.UserConfiguration[] newArray(int size) {
        return new AntPlusFitnessEquipmentPcc.UserConfiguration[size];
    }

}
