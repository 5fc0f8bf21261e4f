/*
 * Wraps a TextToSpeech engine so speech always queues after what is playing while audio focus is
 * held. Each speak call bumps a counter that doubles as the utterance id. UtteranceCallback
 * compares finished ids against that counter to drop focus, and AudioFocusListener clears the
 * granted flag on loss. initialize must run for completions to be reported.
 */
package com.braretia.android.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.braretia.android.PreferenceStore;

import java.util.HashMap;
import java.util.Locale;

@TargetApi(15)
public class WrapTts extends BaseTtsWrapper {
	int progressListenerResult;
	private TextToSpeech tts2;
	private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(
			this);
	/**
	 * Set by updateAudioFocus and cleared by AudioFocusListener. It keeps focus from being
	 * requested or abandoned twice.
	 */
	boolean audioFocusGranted;
	@SuppressWarnings("deprecation")
	HashMap params = new HashMap();
	int utteranceCount = 0;
	AudioManager audioManager;

	public WrapTts(Context context,
			TtsInitListener2 ttsInitListener2, TtsUtteranceListener spokenListener) {
		super();
		this.initListener = ttsInitListener2;
		this.utteranceListener = spokenListener;
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		tts2 = new TextToSpeech(context, new TtsInitListener(this));
		params.put(TextToSpeech.Engine.KEY_PARAM_STREAM,
				String.valueOf(TextToSpeech.Engine.DEFAULT_STREAM));
	}

	@Override
	public int playSilence(long durationInSecs) {
		return tts2.playSilence(durationInSecs, TextToSpeech.QUEUE_ADD, params);
	}

	@Override
	public int setLanguage(Locale loc) {
		return tts2.setLanguage(loc);
	}

	@Override
	public String speak(String text, boolean append,
			String utteranceId) {
		// The count rises before use, so ids start at "1" and the returned id matches the one
		// handed to the engine.
		utteranceCount++;
		// append only decides whether focus is requested; the queue mode is QUEUE_ADD either way.
		if (append) {
			updateAudioFocus(true);
		}
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, ""
				+ utteranceCount);
		int result = tts2.speak(text, TextToSpeech.QUEUE_ADD, params);
		if(result == TextToSpeech.SUCCESS){
			Log.i("WrapTTS", "mTTS.speak: SUCCESS");
		}else{
			Log.i("WrapTTS", "mTTS.speak:"+result);
		}
		return "" + utteranceCount;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initialize() {
		progressListenerResult = tts2
				.setOnUtteranceProgressListener(new UtteranceCallback(this));
	}

	public synchronized void updateAudioFocus(boolean focusOn) {
		// A result that is neither granted nor failed leaves the flag unchanged.
		if (focusOn && !audioFocusGranted) {
			int result = audioManager.requestAudioFocus(focusListener,
					AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				if (PreferenceStore.isDebugBuild()) {
					Log.i("WrapTTS",
							"requestAudioFocus: AUDIOFOCUS_REQUEST_GRANTED");
				}
				audioFocusGranted = true;
			} else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
				if (PreferenceStore.isDebugBuild()) {
					Log.i("WrapTTS",
							"requestAudioFocus: AUDIOFOCUS_REQUEST_FAILED");
				}
				audioFocusGranted = false;
			}
		}
		// Abandoning only while the flag is set skips the call when focus was never held or was
		// already lost.
		if (audioFocusGranted && !focusOn) {
			audioManager.abandonAudioFocus(focusListener);
			audioFocusGranted = false;
			if (PreferenceStore.isDebugBuild()) {
				Log.i("WrapTTS", "abandonAudioFocus: ABANDONED");
			}
		}
	}

	@Override
	public void shutdown() {
		tts2.shutdown();
	}

}
