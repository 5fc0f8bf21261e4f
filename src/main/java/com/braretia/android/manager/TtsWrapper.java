/*
 * Speaks on the system stream at a per-preference voice volume that speak applies before each
 * utterance. The system volume seen at construction is restored by shutdown. From the second
 * utterance on, a focused speak lowers the music volume while music is playing.
 * TtsUtteranceHandler restores that volume when the utterance with the newest counter completes,
 * which requires initialize to have registered it.
 */
package com.braretia.android.manager;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.braretia.android.PreferenceStore;

import java.util.HashMap;
import java.util.Locale;

public class TtsWrapper extends BaseTtsWrapper {
	HashMap speakParams = new HashMap();

	Context context;
	AudioManager audioManager;
	boolean ducked;
	/**
	 * utteranceCounter numbers utterances from 1 and doubles as the utterance id; originalVolume
	 * holds the system volume for shutdown.
	 */
	int originalVolume,  savedMusicVolume = 13, listenerId, utteranceCounter = 0;
	
	public TtsWrapper(Context context,TtsInitListener2 initListener,TtsUtteranceListener utteranceListener) {
		this.context = context;
		this.initListener = initListener;
		this.utteranceListener = utteranceListener;
		
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		tts = new TextToSpeech(context, 
				new TtsInitHandler(this)
		);
		originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
		speakParams.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_SYSTEM)); // speak on the system stream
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
		this.utteranceCounter++;
		int voiceVolume = PreferenceStore.getVoiceVolume(context,preference);
		// The counter is already incremented here, so the first utterance never ducks; only the
		// second and later ones do.
		if (utteranceCounter > 1 && useFocus)
			this.setDucking(true);
		// Flags 0 change the volume without showing any volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, voiceVolume, 0); 
		speakParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, ""+utteranceCounter );
		int result = tts.speak(utterance, TextToSpeech.QUEUE_ADD, speakParams); 
		if (result == TextToSpeech.SUCCESS)
			Log.i("WrapTTS","mTTS.speak: SUCCESS");
		else
			Log.i("WrapTTS","mTTS.speak:"+result);
		return ""+utteranceCounter;
	}
		
	@Override
	public void initialize() {
		this.listenerId = tts.setOnUtteranceCompletedListener(
				new TtsUtteranceHandler(this)
		);
	}
	
	// lowers the music volume while speaking and restores it afterwards
	public synchronized void setDucking(boolean duck) {
		// Saves the current music volume and drops it to 2 only if music is playing and not
		// already lowered, so the saved value is the pre-duck level.
		if (audioManager.isMusicActive()) {	
			if (duck && !ducked) {
				this.savedMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0); 
				ducked = true;
			}
		}
		// The restore sits outside the music check, so volume comes back even if playback stopped
		// meanwhile.
		if (ducked && !duck)
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedMusicVolume, 0);
		if (!duck)
			ducked = false;
	}	

	@Override
	public void shutdown() {
		audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, originalVolume, 0); 
		tts.shutdown();
	}	
}
