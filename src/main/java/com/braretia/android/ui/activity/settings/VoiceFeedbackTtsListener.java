/*
 * Starts a text-to-speech data check when spoken feedback is switched on while PreferenceStore
 * still has it off for the fragment's profile.
 */
package com.braretia.android.ui.activity.settings;

import android.content.Intent;
import android.preference.Preference;

import com.braretia.android.PreferenceStore;

class VoiceFeedbackTtsListener
  implements Preference.OnPreferenceChangeListener
{
  final VoiceFeedbackFragment fragment;

  VoiceFeedbackTtsListener(VoiceFeedbackFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onPreferenceChange(Preference p1, Object p2)
  {
	Object nextValue = p2;
    boolean enabled = (Boolean)nextValue;
    if ((enabled) && (!PreferenceStore.isFeedback(this.fragment.getActivity(), this.fragment.profileId)))
    {
      Intent tts = new Intent();
      tts.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
      try
      {
        // Started through the fragment, so the result with request code 0 arrives at
        // VoiceFeedbackFragment.onActivityResult.
        this.fragment.startActivityForResult(tts, 0);
      }
      catch (Throwable t)
      {
      }
    }
    // The change is always accepted, even when the check could not be started. The box therefore
    // ticks before any check result arrives.
    return true;}
}
