/*
 * Handles a pick in the map-mode dialog built by MapSupport. It converts the item position to a
 * GoogleMap type, applies that type to the map, stores the position itself through
 * PreferenceStore, and closes the dialog.
 */
package com.braretia.android.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.android.gms.maps.GoogleMap;
import com.braretia.android.PreferenceStore;

final class MapModeClickListener implements DialogInterface.OnClickListener {
	final GoogleMap map;
	final Activity activity;

	MapModeClickListener(GoogleMap map, Activity activity) {
		this.map = map;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		int mapType = MapSupport.toGoogleMapType(item); 
		map.setMapType(mapType);
		PreferenceStore.setMapType(activity, item);
		dialog.dismiss();
	}
}
