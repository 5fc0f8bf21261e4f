/*
 * Gates turning on spoken feedback in the legacy settings activity behind a text-to-speech data
 * check.
 */
package com.braretia.android.ui.activity.settings;

import android.content.Intent;
import android.preference.Preference;

import com.braretia.android.PreferenceStore;

class LegacyTtsCheckListener
  implements Preference.OnPreferenceChangeListener
{
  final LegacySettingsActivity activity;

  LegacyTtsCheckListener(LegacySettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceChange(Preference p1, Object p2)
  {
	Object nextValue = p2;
    boolean enabled = (Boolean)nextValue;
    // If feedback is being enabled while PreferenceStore still has it off for this profile, the
    // check starts with request code 0. The change is then refused by returning false, so the box
    // does not tick here. Otherwise the feedback screen's enabled state follows the new value.
    if ((enabled) && (!PreferenceStore.isFeedback(this.activity, this.activity.profileId)))
    {
      Intent tts = new Intent();
      tts.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
      try
      {
        this.activity.startActivityForResult(tts, 0);
        return false;
      }
      catch (Throwable t)
      {
        // If no app handles the check action, the launch throws, and the change is refused all the
        // same.
        return false;
      }
    }
    this.activity.feedbackScreen.setEnabled(enabled);
    return true;
  }
}
