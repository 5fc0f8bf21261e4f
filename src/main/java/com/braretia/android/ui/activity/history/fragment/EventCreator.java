/*
 * Parcelable factory that rebuilds Event objects from a parcel and makes typed arrays for them.
 */
package com.braretia.android.ui.activity.history.fragment;

import android.os.Parcel;
import android.os.Parcelable;

final class EventCreator implements Parcelable.Creator<Event> {
	@Override
	public Event createFromParcel(Parcel in) {
		return new Event(in);
	}

	@Override
	public Event[] newArray(int size) {
		return new Event[size];
	}
}
