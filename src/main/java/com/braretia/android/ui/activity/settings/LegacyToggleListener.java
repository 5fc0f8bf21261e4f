/*
 * Mirrors a legacy toggle onto a numeric preference, which is enabled exactly when the toggle's
 * new value is true.
 */
package com.braretia.android.ui.activity.settings;

import android.preference.Preference;

import com.nortanor.widget.preference.NumericPreference;

class LegacyToggleListener
  implements Preference.OnPreferenceChangeListener
{
  final LegacySettingsActivity activity;
  final NumericPreference preference;

  LegacyToggleListener(LegacySettingsActivity activity, NumericPreference preference)
  {
    this.activity = activity;
    this.preference = preference;
  }

  @Override
  public boolean onPreferenceChange(Preference p1, Object p2)
  {
	Object enabled = p2;
    // A non-Boolean value throws ClassCastException, and null throws NullPointerException on
    // unboxing.
    if ((Boolean)enabled)
      this.preference.setEnabled(true);
    else
      this.preference.setEnabled(false);
    // Returning true accepts the change.
    return true;
  }
}
