/*
 * Holds a titled group of TrackData along with two caller-set flags, loading and empty. The empty
 * flag is stored on its own and is not worked out from the track collection.
 */
package com.braretia.android.ui.activity.history;

import com.braretia.android.xml.data.TrackData;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Model class for a group of tracks.
 * 
 */
public class TrackGroup {
	String title;
	boolean loading;
	boolean empty;
	/**
	 * getTracks returns this same collection, so changes made through it go straight into the
	 * group.
	 */
	Collection tracks = new ArrayList();

	public String getTitle() {
		return title;
	}

	public void addTrack(TrackData track) {
		tracks.add(track);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public Collection getTracks() {
		return tracks;
	}

	public void setEmpty(boolean b) {
		this.empty = b;
	}

	public boolean isLoading() {
		return loading;
	}

	public boolean isEmpty() {
		return empty;
	}
}
