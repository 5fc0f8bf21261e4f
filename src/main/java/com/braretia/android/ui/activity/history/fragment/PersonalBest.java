/*
 * Parcelable personal-best record with a label, a display value, a score, a rank and an int
 * history series. The parcel writes the history length before the array so the reading constructor
 * can size it first.
 */
package com.braretia.android.ui.activity.history.fragment;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonalBest implements Parcelable {
	private String label;
	private String value;
	private double score;

	public PersonalBest() {
	}

	PersonalBest(Parcel in) {
		label = in.readString();
		value = in.readString();
		score = in.readDouble();
		rank = in.readInt();
		// The count written first sizes the array; readIntArray then fills it. For history {3, 5},
		// the count 2 comes first.
		history = new int[in.readInt()];
		in.readIntArray(history);
	}

	public String getLabel() {
		return label;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setHistory(int[] history) {
		this.history = history;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public double getScore() {
		return score;
	}

	private int rank;

	public int getRank() {
		return rank;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must be non-null before writeToParcel runs, since its length is read there.
	 */
	private int[] history;

	public int[] getHistory() {
		return history;
	}

	/**
	 * Raw Creator backed by PersonalBestCreator for rebuilding instances from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new PersonalBestCreator();

	@Override
	public void writeToParcel(Parcel out, int i) {
		out.writeString(label);
		out.writeString(value);
		out.writeDouble(score);
		out.writeInt(rank);
		out.writeInt(history.length);
		out.writeIntArray(history);
	}
}
