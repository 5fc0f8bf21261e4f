/*
 * Forwards the TextToSpeech engine's init status to the init listener stored on the WrapTts that
 * created the engine.
 */
package com.braretia.android.manager;

import android.speech.tts.TextToSpeech;

class TtsInitListener implements TextToSpeech.OnInitListener {

	final WrapTts manager;

	TtsInitListener(WrapTts manager) {
		this.manager = manager;
	}

	@Override
	public void onInit(int status) {
		manager.initListener.onInit(status);
	}
}
