/*
 * Receives audio focus changes for LegacyTtsWrapper. Gaining focus only logs. Every kind of loss,
 * including transient and duckable ones, clears the wrapper's audioFocusHeld flag, so the next
 * focused speak requests focus again instead of assuming it is still held.
 */
package com.braretia.android.manager;

import android.media.AudioManager;
import android.util.Log;

import com.braretia.android.PreferenceStore;

class LegacyAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final LegacyTtsWrapper legacyTts;
	
	LegacyAudioFocusListener(LegacyTtsWrapper legacyTts) {
		this.legacyTts = legacyTts;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			if (PreferenceStore.isDebugBuild()) Log.i("LegacyWrapTTS", "onAudioFocusChange: AUDIOFOCUS_GAIN");
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
			if (PreferenceStore.isDebugBuild()) Log.i("LegacyWrapTTS", "onAudioFocusChange: AUDIOFOCUS_LOSS");
			legacyTts.audioFocusHeld = false;
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			if (PreferenceStore.isDebugBuild()) Log.i("LegacyWrapTTS", "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT");
			legacyTts.audioFocusHeld = false;
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			if (PreferenceStore.isDebugBuild()) Log.i("LegacyWrapTTS", "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
			legacyTts.audioFocusHeld = false;
			break;
		}
	}
}
