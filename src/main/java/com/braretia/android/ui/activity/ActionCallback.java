/*
 * Callback interface whose single no-argument method is invoked when some action finishes.
 */
package com.braretia.android.ui.activity;

public interface ActionCallback
{
	void onComplete();
}
