/*
 * Parcelable factory that rebuilds PersonalBest objects from a parcel and makes typed arrays for
 * them.
 */
package com.braretia.android.ui.activity.history.fragment;

import android.os.Parcel;
import android.os.Parcelable;

final class PersonalBestCreator implements Parcelable.Creator<PersonalBest> {
	@Override
	public PersonalBest createFromParcel(Parcel in) {
		return new PersonalBest(in);
	}

	@Override
	public PersonalBest[] newArray(int size) {
		return new PersonalBest[size];
	}
}
