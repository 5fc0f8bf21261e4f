/*
 * Declares the speech operations that TtsWrapper and LegacyTtsWrapper implement, and holds the
 * TextToSpeech engine plus the two listeners that their handler classes call back into.
 */
package com.braretia.android.manager;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

public abstract class BaseTtsWrapper {
	protected TextToSpeech tts;
	protected TtsInitListener2 initListener = null;
	protected TtsUtteranceListener utteranceListener = null;

	public abstract int playSilence(long durationMs);
	public abstract int setLanguage(Locale locale);
	public abstract String speak(String utterance,boolean useFocus,String preference);
	public abstract void initialize();
	public abstract void shutdown();
}
