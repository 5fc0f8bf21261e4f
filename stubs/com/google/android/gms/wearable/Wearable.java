/*
 * Stand-in for Google Play services' Wearable (Play services and a paired device can't be had here): the
 * entry points of the Wearable data layer. All three APIs are served by WearableLink, which joins the
 * phone code and the watch code of this one process.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {

	public static final Api API = new Api("Wearable.API");
	public static final DataApi DataApi = WearableLink.INSTANCE;
	public static final MessageApi MessageApi = WearableLink.INSTANCE;
	public static final NodeApi NodeApi = WearableLink.INSTANCE;

	private Wearable() {
	}
}
