/*
 * Callbacks for a cancel action and a retry action.
 */
package com.braretia.android.ui.activity;

public interface ActionCallbacks {
	public void onCancel();
	public void onRetry();
}
