/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (Play services can't run here): the map the
 * app uses is the stand-in in com.google.android.gms.maps, which is always there, so the check answers
 * SUCCESS. Only the members the app calls.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	/** The stand-in map needs no Play services app, so it is always available. */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** No error can be resolved by the user here: there is no Play services app to install or update. */
	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	/** A plain dialog naming the error; requestCode would start a resolution, and there is none here. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		// Always a dialog here, where Play services returns null for an error the user can't
		// resolve.
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services are not available (error " + errorCode + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}

	/** The licence notices of the open source software in Play services: the stand-ins bundle none. */
	public static String getOpenSourceSoftwareLicenseInfo(Context context) {
		return "The maps are drawn by a plain stand-in for Google Maps, which includes no open source software"
				+ " of Google Play services.";
	}
}
