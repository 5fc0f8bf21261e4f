/*
 * Callback with a single method, invoked once for each tick by whatever drives it.
 */
package com.braretia.android.ui.activity.record;

public interface SearchCallback {
	void onTick();
}
