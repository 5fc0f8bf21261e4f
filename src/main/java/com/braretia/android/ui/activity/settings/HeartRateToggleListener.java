/*
 * Mirrors a heart rate toggle onto a numeric preference, which is enabled exactly when the
 * toggle's new value is true.
 */
package com.braretia.android.ui.activity.settings;

import android.preference.Preference;

import com.nortanor.widget.preference.NumericPreference;

class HeartRateToggleListener
  implements Preference.OnPreferenceChangeListener
{
  final HeartRateFragment fragment;
  final NumericPreference preference;

  HeartRateToggleListener(HeartRateFragment fragment, NumericPreference preference)
  {
    this.fragment = fragment;
    this.preference = preference;
  }

  @Override
  public boolean onPreferenceChange(Preference p1, Object p2)
  {
	Object enable = p2;
    // A non-Boolean value throws ClassCastException, and null throws NullPointerException on
    // unboxing.
    if ((Boolean)enable)
      this.preference.setEnabled(true);
    else
      this.preference.setEnabled(false);
    // Returning true lets the toggle keep its new value.
    return true;
  }
}
