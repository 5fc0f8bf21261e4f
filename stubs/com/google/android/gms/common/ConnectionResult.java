/*
 * Stand-in for Google Play services' ConnectionResult (Play services can't run here): the outcome of a
 * connection attempt, with only the members the app calls.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/** No error here can be resolved by the user: there is no Play services app to start. */
	public boolean hasResolution() {
		return false;
	}
}
