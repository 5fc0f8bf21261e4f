/*
 * Enables or disables two numeric personal preferences together, following a toggle. Both are
 * enabled when the toggle's new value is true and disabled when it is false.
 */
package com.braretia.android.ui.activity.settings;

import android.preference.Preference;

import com.nortanor.widget.preference.NumericPreference;

class PersonalPairToggleListener
  implements Preference.OnPreferenceChangeListener
{
  final PersonalFragment fragment;
  final NumericPreference preference1;
  final NumericPreference preference2;

  PersonalPairToggleListener(PersonalFragment fragment, NumericPreference preference1, NumericPreference preference2)
  {
    this.fragment = fragment;
    this.preference1 = preference1;
    this.preference2 = preference2;
  }

  @Override
  public boolean onPreferenceChange(Preference p1, Object p2)
  {
	Object obj2 = p2;
    // A non-Boolean value throws ClassCastException, and null throws NullPointerException on
    // unboxing.
    if ((Boolean)obj2)
    {
      this.preference1.setEnabled(true);
      this.preference2.setEnabled(true);
    }
    else
    {
      this.preference1.setEnabled(false);
      this.preference2.setEnabled(false);
    }
    // Returning true lets the toggle store its new value.
    return true;
  }
}
