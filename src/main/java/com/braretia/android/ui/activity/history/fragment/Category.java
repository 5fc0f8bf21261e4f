/*
 * Parcelable holder for a single category name, so categories can be passed in Bundles and
 * Intents.
 */
package com.braretia.android.ui.activity.history.fragment;

import android.os.Parcel;
import android.os.Parcelable;

public class Category implements Parcelable {
	private String name;

	public String getName() {
		return name;
	}

	/**
	 * Reads the one string that writeToParcel writes; the two must stay in step.
	 */
	private Category(Parcel in) {
		name = in.readString();
	}

	public Category(String name) {
		this.name = name;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Raw Creator used by the Parcelable framework to rebuild Category objects.
	 */
	public static final Parcelable.Creator CREATOR = new CategoryCreator();
}
