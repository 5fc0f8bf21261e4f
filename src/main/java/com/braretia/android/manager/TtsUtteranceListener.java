/*
 * Receives the utterance id, as a string, of each finished utterance.
 */
package com.braretia.android.manager;

public interface TtsUtteranceListener {
	void onUtteranceCompleted(String utteranceId);
}
