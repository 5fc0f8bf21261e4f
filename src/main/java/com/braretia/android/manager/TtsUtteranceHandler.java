/*
 * Forwards each completion to the listener. It then restores the music volume once the utterance
 * with the newest counter finishes.
 */
package com.braretia.android.manager;

import android.speech.tts.TextToSpeech;

class TtsUtteranceHandler implements TextToSpeech.OnUtteranceCompletedListener {
	final TtsWrapper ttsWrapper;
	
	TtsUtteranceHandler(TtsWrapper ttsWrapper) {
		this.ttsWrapper = ttsWrapper;
	}

	@Override
	public void onUtteranceCompleted(String utteranceId) {
		ttsWrapper.utteranceListener.onUtteranceCompleted(utteranceId);
		if (String.valueOf(ttsWrapper.utteranceCounter).equals(utteranceId))
			ttsWrapper.setDucking(false);
	}		
}
