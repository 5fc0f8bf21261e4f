/*
 * Receives utterance progress from the TextToSpeech engine once WrapTts.initialize registers it.
 * Completions go to the wrapper's utterance listener and, for the newest utterance, end the audio
 * focus hold. Starts and errors are only logged in debug builds.
 */
package com.braretia.android.manager;

import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.braretia.android.PreferenceStore;

class UtteranceCallback extends UtteranceProgressListener {

	final WrapTts manager;

	UtteranceCallback(WrapTts manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onDone(String uttId) {
		manager.utteranceListener.onUtteranceCompleted(uttId);
		if (PreferenceStore.isDebugBuild()) {
			Log.i("WrapTTS",
					"UtteranceProgressListener onSpokenListener.onSpoken "
							+ uttId + " utteranceCount "
							+ manager.utteranceCount);
		}
		// release audio focus once the last queued utterance has finished
		if (String.valueOf(manager.utteranceCount).equals(uttId)) {
			// Ids are the speak counter as a string. After three speak calls the count is 3, so
			// onDone("2") keeps focus and onDone("3") abandons it.
			manager.updateAudioFocus(false);
		}
	}

	@Override
	public void onError(String uttId) {
		if (PreferenceStore.isDebugBuild()) {
			Log.i("WrapTTS", "UtteranceProgressListener onError" + uttId);
		}
	}

	@Override
	public void onStart(String uttId) {
		if (PreferenceStore.isDebugBuild()) {
			Log.i("WrapTTS", "UtteranceProgressListener onStart" + uttId);
		}
	}
}
