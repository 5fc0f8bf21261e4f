/*
 * Receives the speech engine's initialization status.
 */
package com.braretia.android.manager;

public interface TtsInitListener2 {
	void onInit(int status);
}
