/*
 * Speaks on the music stream, appending each utterance to the engine queue. Each utterance is
 * tagged with an increasing counter that serves as its utterance id. When speak is asked to use
 * focus, it requests transient, duckable audio focus. That focus is abandoned only after the
 * completion handler reports the utterance carrying the newest counter. initialize must be called
 * to register that handler, or focus is never released.
 */
package com.braretia.android.manager;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.braretia.android.PreferenceStore;

import java.util.HashMap;
import java.util.Locale;

public class LegacyTtsWrapper extends BaseTtsWrapper {
	/**
	 * Shared by every call: the stream entry is set once, and the utterance id entry is
	 * overwritten on each speak.
	 */
	HashMap speakParams = new HashMap();

	AudioManager audioManager;

	/**
	 * Written both by setAudioFocus and by the focus listener when focus is lost.
	 */
	boolean audioFocusHeld;
	private AudioManager.OnAudioFocusChangeListener focusListener = new LegacyAudioFocusListener(this);
	int listenerResult,utteranceCounter = 0;
	
	public LegacyTtsWrapper(Context context,TtsInitListener2 initListener,TtsUtteranceListener utteranceListener) {
		this.initListener = initListener;
		this.utteranceListener = utteranceListener;
		
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		tts = new TextToSpeech(context, 
				new LegacyTtsInitHandler(this)
		);
		speakParams.put(TextToSpeech.Engine.KEY_PARAM_STREAM, 
				String.valueOf(AudioManager.STREAM_MUSIC)
		);
	}	
	
	@Override
	public int playSilence(long durationMs) {
		return tts.playSilence(durationMs, TextToSpeech.QUEUE_ADD, speakParams);
	}

	@Override
	public int setLanguage(Locale locale) {
		return tts.setLanguage(locale);
	}

	@Override
	public String speak(String utterance,boolean useFocus,String preference) {
		// Incremented before the id is built, so the first utterance is "1" and the returned
		// string matches the id later passed to onUtteranceCompleted.
		this.utteranceCounter++;
		if (useFocus)
			this.setAudioFocus(true,utteranceCounter);
		speakParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, ""+utteranceCounter );
		int result = tts.speak(utterance, TextToSpeech.QUEUE_ADD, speakParams); 
		if (result == TextToSpeech.SUCCESS)
			Log.i("LegacyWrapTTS","mTTS.speak: SUCCESS");
		else
			Log.i("LegacyWrapTTS","mTTS.speak:"+result);
		return ""+utteranceCounter;
	}
		
	@Override
	public void initialize() {
		this.listenerResult = tts.setOnUtteranceCompletedListener(
				new LegacyTtsUtteranceHandler(this)
		);
	}

	public synchronized void setAudioFocus(boolean focus,int utterance) {
		// Example: utterances 1 and 2 are queued. Completion of "1" arrives with the counter at 2,
		// so nothing happens. Completion of "2" matches and abandons focus.
		if (focus || utteranceCounter == utterance) { // don't abandon focus until whole queue is empty
			// Skipped when focus is already held, so repeated speaks do not stack requests.
			if (focus && !audioFocusHeld) { // focus request only if don't already have it
				int result = audioManager.requestAudioFocus(focusListener, 
					AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);		    
				if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					if (PreferenceStore.isDebugBuild()) Log.i("LegacyWrapTTS", "requestAudioFocus: AUDIOFOCUS_REQUEST_GRANTED");
					this.audioFocusHeld = true;
				}
				else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
					if (PreferenceStore.isDebugBuild()) Log.i("LegacyWrapTTS", "requestAudioFocus: AUDIOFOCUS_REQUEST_FAILED");
					this.audioFocusHeld = false;
				}
			}
			if (audioFocusHeld && !focus) { // abandon only if we have focus
				audioManager.abandonAudioFocus(focusListener);
				this.audioFocusHeld = false;
				if (PreferenceStore.isDebugBuild()) Log.i("LegacyWrapTTS","abandonAudioFocus: ABANDONED");	
			}
			this.audioFocusHeld = focus;
		}
	}	

	@Override
	public void shutdown() {
		tts.shutdown();
	}	
}
