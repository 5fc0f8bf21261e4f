/*
 * Rebuilds TrackData instances from a Parcel and allocates TrackData arrays for Android's
 * unparcelling, reached through TrackData.CREATOR.
 */
package com.braretia.android.xml.data;

import android.os.Parcel;
import android.os.Parcelable;

final class TrackDataCreator implements Parcelable.Creator {
	/** {@inheritDoc} */
	@Override
	public TrackData createFromParcel(Parcel in) {
		return new TrackData(in);
	}

	/** {@inheritDoc} */
	@Override
	public TrackData[] newArray(int size) {
		return new TrackData[size];
	}
}
