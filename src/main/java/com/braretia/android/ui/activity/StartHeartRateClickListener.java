/*
 * Handles a click on the heart-rate-only start button. When a sensor source is configured or
 * available, it opens the profile screen for indoor, non-live training; otherwise it sends the
 * user to the heart-rate settings. It marks the owning StartFragment as indoor before opening the
 * profile, so the fragment's later intents carry that flag. Any exception along the way is caught,
 * and the click then simply ends.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Toast;

import com.braretia.android.PreferenceStore;
import com.braretia.android.manager.LegacyDeviceConnection;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.ProfileActivity;
import com.braretia.android.ui.activity.settings.HeartRateFragment;
import com.braretia.android.ui.activity.settings.LegacySettingsActivity;
import com.braretia.android.ui.activity.settings.SettingsActivity;

class StartHeartRateClickListener implements View.OnClickListener {

	private final StartFragment fragment;
	
	StartHeartRateClickListener(StartFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		try {
        	// This branch is taken if any one of the heart rate, footpod or bike ANT+ preferences
        	// is on. It is checked before the legacy connection, so an ANT+ setting wins even when
        	// the legacy service is available.
        	if (PreferenceStore.isUseAntPlusHeartRate(fragment.getActivity()) || 
        			PreferenceStore.isUseAntPlusFootpod(fragment.getActivity()) || 
        			PreferenceStore.isUseAntPlusBike(fragment.getActivity())) {
        		// ant+
        		// open new profile
        		fragment.indoor = true;
	            // The extras are live false, indoor true and training true; the legacy branch
	            // below builds the same intent.
	            Intent profileIntent = new Intent();
	            profileIntent.setClass(fragment.getActivity(),
	                    ProfileActivity.class);
	            profileIntent.putExtra("live", false);
	            profileIntent.putExtra("indoor", true);
	            profileIntent.putExtra("training", true);
	            fragment.startActivity(profileIntent);
        	} else if (LegacyDeviceConnection.isSdkSupported() && (
        			LegacyDeviceConnection.isHrServiceAvailable() || 
        			PreferenceStore.isAutoStartHrm(fragment.getActivity()))) {
        		// open new profile
        		fragment.indoor = true;
	            Intent profileIntent = new Intent();
	            profileIntent.setClass(fragment.getActivity(),
	                    ProfileActivity.class);
	            profileIntent.putExtra("live", false);
	            profileIntent.putExtra("indoor", true);
	            profileIntent.putExtra("training", true);
	            fragment.startActivity(profileIntent);
        	} else {
                // Reached when no ANT+ preference is on and either the legacy SDK is unsupported
                // or neither the legacy heart-rate service nor auto start is available. A toast
                // first asks for Bluetooth.
                Toast.makeText(fragment.getActivity(), 
                        R.string.you_must_enable_bluetooth, Toast.LENGTH_LONG).show();
                // open settings screen
                if (Build.VERSION.SDK_INT > 14) {
                    // open the new settings activity
                    Intent settingsIntent = new Intent(
                            fragment.getActivity(),
                            SettingsActivity.class);
                    // Above API level 14, EXTRA_SHOW_FRAGMENT makes the settings activity open
                    // directly on the heart rate page.
                    settingsIntent.putExtra(
                        PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                        HeartRateFragment.class.getName());
                    fragment.startActivity(settingsIntent);
                } else {
                    // At API level 14 and below, the legacy settings screen opens at its start
                    // page with no target page.
                    Intent intent = new Intent();
                    intent.setClass(fragment.getActivity(),
                            LegacySettingsActivity.class);
                    fragment.startActivity(intent);
                }
        	}
        } catch (Throwable ex) {
            // ignore
        }
    }
}
