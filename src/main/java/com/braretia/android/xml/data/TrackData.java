/*
 * Carries one track's listing data, covering identity, text, place and numeric stats, and passes
 * it between Android components as a Parcelable. Setters fill it field by field, with
 * setSport_type parsing a string into the int unit-system code used by the three getFormatted
 * methods. writeToParcel and the Parcel constructor handle all twenty-two fields in the same fixed
 * order, and TrackDataCreator, reached through CREATOR, calls that constructor when Android
 * rebuilds an instance.
 */
package com.braretia.android.xml.data;

import android.os.Parcel;
import android.os.Parcelable;
import com.braretia.geo.model.Distance;
import com.braretia.geo.model.Pace;
import com.braretia.geo.model.Speed;

public class TrackData implements Parcelable {

	/**
	 * Android finds the unparcelling factory through a public static field named CREATOR, so this
	 * field must keep that name.
	 */
	public static final Creator CREATOR = new TrackDataCreator();

	protected String author;
	protected String city;
	protected int comments;
	protected String country;
	protected String description;
	protected String image;
	protected String link;
	protected String state;
	protected String tags;
	protected String title;
	protected String zip_code;

	/**
	 * 0 until setSport_type or the Parcel constructor sets it; holds the int code from
	 * Speed.parseSystem rather than the original string.
	 */
	protected int sport_type;
	protected int views;
	protected double altitude;
	protected double distance;
	protected double duration_value;
	protected int rating;
	protected long start_time;
	protected int track_id;
	protected String notes;
	protected String region;
	protected String location;

	public TrackData() {

	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them, because a Parcel stores
	 * values without names. Adding, removing or moving a field on one side only shifts every later
	 * read; for example, swapping link and views in writeToParcel alone would make this read an
	 * int where a string was written.
	 */
	TrackData(Parcel in) {
		track_id = in.readInt();
		title = in.readString();
		sport_type = in.readInt();
		start_time = in.readLong();
		location = in.readString();
		description = in.readString();
		notes = in.readString();
		region = in.readString();
		country = in.readString();
		image = in.readString();
		rating = in.readInt();
		distance = in.readDouble();
		altitude = in.readDouble();
		author = in.readString();
		city = in.readString();
		state = in.readString();
		zip_code = in.readString();
		tags = in.readString();
		duration_value = in.readDouble();
		link = in.readString();
		views = in.readInt();
		comments = in.readInt();
	}

	@Override
	public int describeContents() {
		// 0 reports that none of the parcelled fields are special objects such as file
		// descriptors.
		return 0;
	}

	public String getAuthor() {
		return author;
	}

	public String getCity() {
		return city;
	}

	public int getComments() {
		return comments;
	}

	public String getDescription() {
		return description;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param distance
	 *            the distance to set
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * @param duration_value
	 *            the duration to set
	 */
	public void setDuration_value(double duration_value) {
		this.duration_value = duration_value;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * @param link
	 *            the link to set
	 */
	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @param notes
	 *            the notes to set
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * @param rating
	 *            the rating to set
	 */
	public void setRating(int rating) {
		this.rating = rating;
	}

	/**
	 * @param region
	 *            the region to set
	 */
	public void setRegion(String region) {
		this.region = region;
	}

	/**
	 * @param sport_type
	 *            the sport_type to set
	 */
	public void setSport_type(String sport_type) {
		// The string is parsed only here; a Parcel round trip copies the resulting int directly.
		this.sport_type = Speed.parseSystem(sport_type);
	}

	/**
	 * @param start_time
	 *            the start_time to set
	 */
	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param track_id
	 *            the track_id to set
	 */
	public void setTrack_id(int track_id) {
		this.track_id = track_id;
	}

	public void setZip_code(String zip_code) {
		this.zip_code = zip_code;
	}

	/**
	 * @return the duration_value
	 */
	public double getDuration_value() {
		return duration_value;
	}

	public String getState() {
		return state;
	}

	/**
	 * @return the track_id
	 */
	public int getTrack_id() {
		return track_id;
	}

	public String getTags() {
		return tags;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @return the notes
	 */
	public String getNotes() {
		return notes;
	}

	/**
	 * @return the region
	 */
	public String getRegion() {
		return region;
	}

	/**
	 * @return the start_time
	 */
	public long getStart_time() {
		return start_time;
	}

	public String getFormattedPace() {
		// Pace.formatPace takes the unit-system code first, while Speed.formatSpeed and
		// Distance.formatDistance take it second.
		return Pace.formatPace(sport_type, distance);
	}

	public String getFormattedAverageSpeed() {
		return Speed.formatSpeed(distance, sport_type);
	}

	public String getFormattedDistance() {
		return Distance.formatDistance(duration_value, sport_type);
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	/** {@inheritDoc} */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This order is the Parcel layout that TrackData(Parcel) reads back, and flags is not
		// used. Parcel.writeString accepts null, so unset string fields come back as null after
		// the round trip.
		out.writeInt(track_id);
		out.writeString(title);
		out.writeInt(sport_type);
		out.writeLong(start_time);
		out.writeString(location);
		out.writeString(description);
		out.writeString(notes);
		out.writeString(region);
		out.writeString(country);
		out.writeString(image);
		out.writeInt(rating);
		out.writeDouble(distance);
		out.writeDouble(altitude);
		out.writeString(author);
		out.writeString(city);
		out.writeString(state);
		out.writeString(zip_code);
		out.writeString(tags);
		out.writeDouble(duration_value);
		out.writeString(link);
		out.writeInt(views);
		out.writeInt(comments);
	}
}
