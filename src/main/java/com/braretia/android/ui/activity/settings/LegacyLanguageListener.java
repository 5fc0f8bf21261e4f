/*
 * Opens LanguageActivity whenever the legacy language choice changes, passing the chosen value as
 * the "language" extra.
 */
package com.braretia.android.ui.activity.settings;

import android.content.Intent;
import android.preference.Preference;

import com.braretia.android.ui.activity.LanguageActivity;

class LegacyLanguageListener
  implements Preference.OnPreferenceChangeListener
{
  final LegacySettingsActivity activity;

  LegacyLanguageListener(LegacySettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceChange(Preference p1, Object p2)
  {
	Object obj2 = p2;
    Intent i = new Intent(this.activity, LanguageActivity.class);
    // The new value must be a String, or the cast throws ClassCastException.
    i.putExtra("language", (String)obj2);
    this.activity.startActivity(i);
    // Returning true lets the preference store the choice.
    return true;
  }
}
