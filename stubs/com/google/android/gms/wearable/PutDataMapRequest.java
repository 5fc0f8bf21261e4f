/*
 * Stand-in for Google Play services' Wearable PutDataMapRequest (see Wearable): a DataMap to put at a path.
 */
package com.google.android.gms.wearable;

public final class PutDataMapRequest {

	private final String path;
	private final DataMap dataMap = new DataMap();

	private PutDataMapRequest(String path) {
		this.path = path;
	}

	public static PutDataMapRequest create(String path) {
		return new PutDataMapRequest(path);
	}

	public DataMap getDataMap() {
		return dataMap;
	}

	public PutDataRequest asPutDataRequest() {
		return new PutDataRequest(path, dataMap.toByteArray());
	}

	@Override
	public String toString() {
		return "PutDataMapRequest{" + path + ", " + dataMap.keySet() + "}";
	}
}
