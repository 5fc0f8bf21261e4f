/*
 * Stand-in for Google Play services' Wearable MessageEvent (see Wearable): a message received from a node.
 */
package com.google.android.gms.wearable;

/**
 * MessageEvent is a final class in this stub, while Play services declares it as an interface.
 */
public final class MessageEvent {

	private final String path;
	private final byte[] data;
	private final String sourceNodeId;

	MessageEvent(String path, byte[] data, String sourceNodeId) {
		this.path = path;
		this.data = data;
		this.sourceNodeId = sourceNodeId;
	}

	public String getPath() {
		return path;
	}

	public byte[] getData() {
		return data;
	}

	@Override
	public String toString() {
		return "MessageEvent{" + path + ", " + (data == null ? 0 : data.length) + " bytes, from " + sourceNodeId + "}";
	}
}
