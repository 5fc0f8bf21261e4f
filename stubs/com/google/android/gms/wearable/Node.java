/*
 * Stand-in for Google Play services' Wearable Node (see Wearable): one end of the link.
 */
package com.google.android.gms.wearable;

/**
 * Node is a final class in this stub, while Play services declares it as an interface.
 */
public final class Node {

	private final String id;
	private final String displayName;

	Node(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	@Override
	public String toString() {
		return "Node{" + displayName + ", id=" + id + "}";
	}
}
