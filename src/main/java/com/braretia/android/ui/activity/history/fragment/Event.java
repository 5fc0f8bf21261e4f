/*
 * Parcelable record of one event: start time, duration, name, title, location, type and a selected
 * flag. It has plain getters and setters, and its parcel form is read back by EventCreator.
 */
package com.braretia.android.ui.activity.history.fragment;

import android.os.Parcel;
import android.os.Parcelable;

public class Event implements Parcelable {
	private long startTime;
	private String name;

	public long getStartTime() {
		return startTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isSelected() {
		return selected;
	}

	public long getDuration() {
		return duration;
	}

	/**
	 * Fields declared below the accessors still belong to the parcel order shown in the
	 * constructor.
	 */
	private String location;

	private boolean selected;
	private int type;
	private long duration;
	private String title;

	public Event() {
	}

	/**
	 * Same order as writeToParcel: startTime, name, location, selected, type, duration, title.
	 */
	Event(Parcel in) {
		startTime = in.readLong();
		name = in.readString();
		location = in.readString();
		selected = in.readByte() != 0;
		type = in.readInt();
		duration = in.readLong();
		title = in.readString();
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeLong(startTime);
		parcel.writeString(name);
		parcel.writeString(location);
		// Parcel has no boolean slot here, so selected travels as one byte, 1 or 0; the reader
		// treats any non-zero byte as true.
		parcel.writeByte((byte) (selected ? 1 : 0));
		parcel.writeInt(type);
		parcel.writeLong(duration);
		parcel.writeString(title);

	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Raw Creator backed by EventCreator, so parcels can rebuild Event objects.
	 */
	public static final Parcelable.Creator CREATOR = new EventCreator();
}
