/*
 * Keeps a seek bar usable only while the watched legacy toggle is off. A true new value disables
 * the seek bar, and a false one enables it.
 */
package com.braretia.android.ui.activity.settings;

import android.preference.Preference;

import com.braretia.android.ui.activity.SeekBarPreference;

class LegacySeekBarListener
  implements Preference.OnPreferenceChangeListener
{
  final LegacySettingsActivity activity;
  final SeekBarPreference seekBarPreference;

  LegacySeekBarListener(LegacySettingsActivity activity, SeekBarPreference seekBarPreference)
  {
    this.activity = activity;
    this.seekBarPreference = seekBarPreference;
  }

  @Override
  public boolean onPreferenceChange(Preference p1, Object p2)
  {
	Object enabled = p2;
    // The new value must be a non-null Boolean, or the cast or unboxing throws.
    if ((Boolean)enabled)		
      this.seekBarPreference.setEnabled(false);
    else      
      this.seekBarPreference.setEnabled(true);
    // Returning true lets the toggle store its new value.
    return true;}
}
