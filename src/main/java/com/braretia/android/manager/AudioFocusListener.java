/*
 * Receives audio focus changes for a WrapTts and clears its audioFocusGranted flag on every kind
 * of focus loss, logging each change in debug builds. WrapTts.updateAudioFocus reads that flag to
 * decide whether to request or abandon focus.
 */
package com.braretia.android.manager;

import android.media.AudioManager;
import android.util.Log;

import com.braretia.android.PreferenceStore;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	final WrapTts manager;

	AudioFocusListener(WrapTts manager) {
		this.manager = manager;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		// Regaining focus only logs and does not set the flag, so after a loss the next
		// updateAudioFocus(true) makes a fresh request.
		case AudioManager.AUDIOFOCUS_GAIN:
			if (PreferenceStore.isDebugBuild()) {
				Log.i("WrapTTS", "onAudioFocusChange: AUDIOFOCUS_GAIN");
			}
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
			if (PreferenceStore.isDebugBuild()) {
				Log.i("WrapTTS", "onAudioFocusChange: AUDIOFOCUS_LOSS");
			}
			manager.audioFocusGranted = false;
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			if (PreferenceStore.isDebugBuild()) {
				Log.i("WrapTTS",
						"onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT");
			}
			manager.audioFocusGranted = false;
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			if (PreferenceStore.isDebugBuild()) {
				Log.i("WrapTTS",
						"onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
			}
			manager.audioFocusGranted = false;
			break;
		}

	}
}
