/*
 * Stand-in for Google Play services' Api (Play services can't run here): the token of an API that a
 * GoogleApiClient is built with (Wearable.API). The stand-in client connects without looking at it.
 */
package com.google.android.gms.common.api;

/**
 * Not generic here, unlike Play services' Api<O>.
 */
public final class Api {

	private final String name;

	public Api(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
