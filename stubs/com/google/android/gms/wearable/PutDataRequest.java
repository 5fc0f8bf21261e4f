/*
 * Stand-in for Google Play services' Wearable PutDataRequest (see Wearable): the path and bytes of an
 * item to put; the uri (wear:/<path>) gets the putting node as host when it is stored.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

public final class PutDataRequest {

	private final Uri uri;
	private final byte[] data;

	PutDataRequest(String path, byte[] data) {
		this.uri = new Uri.Builder().scheme("wear").path(path).build();
		this.data = data;
	}

	public Uri getUri() {
		return uri;
	}

	public byte[] getData() {
		return data;
	}
}
