/*
 * Turns the chosen units string into an index with PreferenceStore.unitsToIndex and hands it to
 * the legacy activity's applyToService. It then accepts the change.
 */
package com.braretia.android.ui.activity.settings;

import android.preference.Preference;

import com.braretia.android.PreferenceStore;

class LegacyValueListener
  implements Preference.OnPreferenceChangeListener
{
  final LegacySettingsActivity activity;

  LegacyValueListener(LegacySettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceChange(Preference p1, Object p2)
  {
	Object obj2 = p2;
    // The new value must be a String, or the cast throws ClassCastException.
    String stringUnits = (String)obj2;
    this.activity.applyToService(PreferenceStore.unitsToIndex(stringUnits));
    return true;
  }
}
