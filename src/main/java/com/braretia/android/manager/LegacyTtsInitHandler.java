/*
 * Passes the TextToSpeech engine's init status straight to the legacy wrapper's initListener.
 */
package com.braretia.android.manager;

import android.speech.tts.TextToSpeech;

class LegacyTtsInitHandler implements TextToSpeech.OnInitListener {
	final LegacyTtsWrapper legacyTts;
	
	LegacyTtsInitHandler(LegacyTtsWrapper legacyTts) {
		this.legacyTts = legacyTts;
	}

	@Override
	public void onInit(int status)  {
		legacyTts.initListener.onInit(status);
	}
}
