/*
 * Callback that an activity implements to learn when EulaHelper records acceptance.
 */
package com.braretia.android.ui;

public interface EulaAcceptedListener {
	void onEulaAccepted();
}
