/*
 * Keeps a seek bar preference usable only while the watched toggle is off. When the toggle's new
 * value is true the seek bar is disabled, and when it is false the seek bar is enabled again.
 */
package com.braretia.android.ui.activity.settings;

import android.preference.Preference;

import com.braretia.android.ui.activity.SeekBarPreference;

class AdvancedSeekBarListener
  implements Preference.OnPreferenceChangeListener
{
  final AdvancedFragment fragment;
  final SeekBarPreference seekBarPreference;

  AdvancedSeekBarListener(AdvancedFragment fragment, SeekBarPreference seekBarPreference)
  {
    this.fragment = fragment;
    this.seekBarPreference = seekBarPreference;
  }

  @Override
  public boolean onPreferenceChange(Preference p1, Object p2)
  {
    // The new value must be a Boolean. Any other type throws ClassCastException, and null fails on
    // unboxing.
    boolean enable = (Boolean) p2;
    if (enable)
      this.seekBarPreference.setEnabled(false);
    else
      this.seekBarPreference.setEnabled(true);
    // Returning true accepts the change, so the toggle stores its new value.
    return true;
  }
}
