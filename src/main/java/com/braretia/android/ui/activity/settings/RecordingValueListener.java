/*
 * Converts the chosen units string to an index with PreferenceStore.unitsToIndex and passes it to
 * the recording fragment's applyUnitsChange. It then accepts the change.
 */
package com.braretia.android.ui.activity.settings;

import android.preference.Preference;

import com.braretia.android.PreferenceStore;

class RecordingValueListener
  implements Preference.OnPreferenceChangeListener
{
  final RecordingFragment fragment;

  RecordingValueListener(RecordingFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onPreferenceChange(Preference p1, Object p2)
  {
	Object obj2 = p2;
    // A non-String new value throws ClassCastException here.
    String stringUnits = (String)obj2;
    this.fragment.applyUnitsChange(PreferenceStore.unitsToIndex(stringUnits));
    return true;
  }
}
