/*
 * Stand-in for Google Play services' Wearable DataItem (see Wearable): a stored item, its uri
 * wear://<node id>/<path> and its bytes (none for a deleted item).
 */
package com.google.android.gms.wearable;

import android.net.Uri;

public final class DataItem {

	private final Uri uri;
	private final byte[] data;

	DataItem(Uri uri, byte[] data) {
		this.uri = uri;
		this.data = data;
	}

	public Uri getUri() {
		return uri;
	}

	public byte[] getData() {
		return data;
	}
}
