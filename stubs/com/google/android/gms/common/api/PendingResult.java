/*
 * Stand-in for Google Play services' PendingResult (Play services can't run here): the outcome of an API
 * call, handed to a ResultCallback on the main thread.
 */
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

	public abstract void setResultCallback(ResultCallback<? super R> callback);
}
