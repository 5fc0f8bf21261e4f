/*
 * Helpers for map screens. They convert between the four-entry map-mode dialog index and GoogleMap
 * type constants, show that dialog with the map's current type preselected, and check once per
 * process whether Google Play services can back a map. The two static flags cache that check, so
 * ensureMapSupport does its work on the first call only and afterwards returns the stored answer.
 */
package com.braretia.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.braretia.android.ui.activity.pro.R;

/**
 * Utility methods for supporting Google Maps.
 */
public class MapSupport {

	static boolean mapAvailable;
	static boolean mapCheckDone;

	/**
	 * The index order matches the dialog items: 0 regular, 1 satellite, 2 hybrid, 3 terrain. Any
	 * other index, negatives included, gives the normal type.
	 */
	public static int toGoogleMapType(int mapTypeIdx) {
		switch (mapTypeIdx) {
		case 1:
			return GoogleMap.MAP_TYPE_SATELLITE;
		case 2:
			return GoogleMap.MAP_TYPE_HYBRID;
		case 3:
			return GoogleMap.MAP_TYPE_TERRAIN;
		default:
			return GoogleMap.MAP_TYPE_NORMAL;
		}
	}

	/**
	 * Inverse of toGoogleMapType. Any type other than the three listed gives 0, so the dialog
	 * preselects the regular entry.
	 */
	public static int toMapModeIndex(int mapType) {
		switch (mapType) {
		case GoogleMap.MAP_TYPE_SATELLITE:
			return 1;
		case GoogleMap.MAP_TYPE_HYBRID:
			return 2;
		case GoogleMap.MAP_TYPE_TERRAIN:
			return 3;
		default:
			return 0;
		}
	}
	
	public static void showMapModeDialog(Activity activity, GoogleMap map) {
		Resources res = activity.getResources();
		final CharSequence[] items = { res.getString(R.string.map_mode_regular), 
				res.getString(R.string.map_mode_satellite),
				res.getString(R.string.map_mode_hybrid), 
				res.getString(R.string.map_mode_terrain) };

		int selectedModeIndex = MapSupport.toMapModeIndex(map.getMapType());

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.map_menu_map_mode);
		builder.setSingleChoiceItems(items, selectedModeIndex, new MapModeClickListener(map, activity));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * mapCheckDone is set on every path, so the first result is final. After the recoverable-error
	 * dialog is shown, later calls keep returning false. On API level 7 or lower no check runs and
	 * the result is false.
	 */
	public static boolean ensureMapSupport(SherlockFragmentActivity activity) {
		if (mapCheckDone) {
			return mapAvailable;
		}
		if (Build.VERSION.SDK_INT > 7) {
			// Check whether Google Play services are available.
			int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
			if (status == ConnectionResult.SUCCESS) {
				try {
					// An initialization failure is only logged; mapAvailable is still set to true
					// afterwards.
					MapsInitializer.initialize(activity);
				} catch (Exception e) {
					Log.e("GoogleMapSupport", "Failed", e);
				}
				mapAvailable = true;
			} else if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
				ErrorDialogFragment.newInstance(status).show(
						activity.getSupportFragmentManager(), "TAG_ERROR_DIALOG_FRAGMENT");
			} else {
				Log.e("GoogleMapSupport", "no google map support");
			}
		}
		mapCheckDone = true;
		return mapAvailable;
	}

}
