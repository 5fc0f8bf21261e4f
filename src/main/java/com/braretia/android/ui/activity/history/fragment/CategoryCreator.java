/*
 * Reads back the single string a Category is built from, so it must match what Category writes
 * first into the parcel.
 */
package com.braretia.android.ui.activity.history.fragment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Category objects from a Parcel for the Parcelable framework.
 */
final class CategoryCreator implements Parcelable.Creator<Category> {
	@Override
	public Category createFromParcel(Parcel in) {
		return new Category(in.readString());
	}

	@Override
	public Category[] newArray(int size) {
		return new Category[size];
	}
}
