/*
 * Forwards each utterance completion to the listener. Focus is released only when the finished id
 * equals the newest counter, meaning no later utterance remains queued.
 */
package com.braretia.android.manager;

import android.speech.tts.TextToSpeech;

class LegacyTtsUtteranceHandler implements TextToSpeech.OnUtteranceCompletedListener {
	final LegacyTtsWrapper legacyTts;
	
	LegacyTtsUtteranceHandler(LegacyTtsWrapper legacyTts) {
		this.legacyTts = legacyTts;
	}

	@Override
	public void onUtteranceCompleted(String utteranceId) {
		legacyTts.utteranceListener.onUtteranceCompleted(utteranceId);
		if (String.valueOf(legacyTts.utteranceCounter).equals(utteranceId))
			legacyTts.setAudioFocus(false, Integer.parseInt(utteranceId));
	}
}
