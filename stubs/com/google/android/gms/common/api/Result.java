/*
 * Stand-in for Google Play services' Result (Play services can't run here): the outcome of an API call.
 */
package com.google.android.gms.common.api;

public interface Result {

	Status getStatus();
}
