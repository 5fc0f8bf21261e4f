/*
 * Switches what the heart rate preference screen shows and opens, based on a toggle. A false value
 * gives the off summary and an intent for HRMActivity. A true value gives the on summary and an
 * intent for BLEDeviceActivity.
 */
package com.braretia.android.ui.activity.settings;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.braretia.android.ble.activity.BLEDeviceActivity;
import com.braretia.android.hr.activity.HRMActivity;
import com.braretia.android.ui.activity.pro.R;

class HeartRateSummaryListener
  implements Preference.OnPreferenceChangeListener
{
  final HeartRateFragment fragment;
  final PreferenceScreen screen;

  HeartRateSummaryListener(HeartRateFragment fragment, PreferenceScreen screen)
  {
    this.fragment = fragment;
    this.screen = screen;
  }

  @Override
  public boolean onPreferenceChange(Preference p1, Object p2)
  {
	Object enabled = p2;
    if (!((Boolean)enabled))
    {
      this.screen.setSummary(R.string.bluetooth_smart_summary_off);
      // The intent is built from the fragment's current activity. getActivity() is null while the
      // fragment is detached, and this Intent constructor would then fail.
      this.screen.setIntent(new Intent(this.fragment.getActivity(), HRMActivity.class));
    }
    else
    {
      this.screen.setSummary(R.string.bluetooth_smart_summary_on);
      this.screen.setIntent(new Intent(this.fragment.getActivity(), BLEDeviceActivity.class));
    }
    // Always accepts the change, so the toggle stores its new value.
    return true;
  }
}
