/*
 * Passes the TextToSpeech engine's init status straight to TtsWrapper's initListener.
 */
package com.braretia.android.manager;

import android.speech.tts.TextToSpeech;

class TtsInitHandler implements TextToSpeech.OnInitListener {
	final TtsWrapper ttsWrapper;
	
	TtsInitHandler(TtsWrapper ttsWrapper) {
		this.ttsWrapper = ttsWrapper;
	}

	@Override
	public void onInit(int status)  {
		ttsWrapper.initListener.onInit(status);
	}
}
