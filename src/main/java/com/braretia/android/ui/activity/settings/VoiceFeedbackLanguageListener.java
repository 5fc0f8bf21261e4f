/*
 * Starts LanguageActivity from the hosting voice feedback fragment, with the newly chosen language
 * value as the "language" extra.
 */
package com.braretia.android.ui.activity.settings;

import android.content.Intent;
import android.preference.Preference;

import com.braretia.android.ui.activity.LanguageActivity;

class VoiceFeedbackLanguageListener
  implements Preference.OnPreferenceChangeListener
{
  final VoiceFeedbackFragment fragment;

  VoiceFeedbackLanguageListener(VoiceFeedbackFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onPreferenceChange(Preference p1, Object p2)
  {
	Object obj2 = p2;
    // The intent is built from the fragment's activity, so the fragment must be attached when the
    // choice changes. The new value must be a String.
    Intent i = new Intent(this.fragment.getActivity(), LanguageActivity.class);
    i.putExtra("language", (String)obj2);
    this.fragment.startActivity(i);
    // Returning true lets the list store the new choice.
    return true;
  }
}
