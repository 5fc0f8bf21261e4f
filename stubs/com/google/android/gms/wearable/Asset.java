/*
 * Stand-in for Google Play services' Wearable Asset (see Wearable): the type DataMap.getAsset returns.
 * Nothing in the app puts an asset, so it has no members.
 */
package com.google.android.gms.wearable;

public final class Asset {

	private Asset() {
	}
}
