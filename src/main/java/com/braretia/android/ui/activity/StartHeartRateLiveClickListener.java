/*
 * Handles a click on the heart-rate live start button. Without pro access it opens the upgrade
 * screen. With pro access it checks for a heart-rate source, then for stored credentials, and only
 * then starts an InitialisationTask that is given the owning StartFragment. Missing credentials
 * lead to a prompt and the account screen, and a missing sensor source leads to the heart-rate
 * settings. Both sensor branches run identical login steps and differ only in the condition that
 * selects them. Any exception is caught, which ends the click silently.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Toast;

import com.braretia.android.PreferenceStore;
import com.braretia.android.manager.LegacyDeviceConnection;
import com.braretia.android.tasks.InitialisationTask;
import com.braretia.android.ui.UpgradeLauncher;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.settings.HeartRateFragment;
import com.braretia.android.ui.activity.settings.LegacySettingsActivity;
import com.braretia.android.ui.activity.settings.SettingsActivity;

class StartHeartRateLiveClickListener implements View.OnClickListener {

	private final StartFragment fragment;
	
	StartHeartRateLiveClickListener(StartFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {

        // Pro access is checked before anything else, so a user without it reaches the upgrade
        // screen even if no sensor or credentials are set.
        try {
        	// test if we have pro access
	        if (PreferenceStore.hasProAccess(fragment.getActivity())) {
	        	// Any one of the three ANT+ preferences selects this branch, and it is checked
	        	// ahead of the legacy connection.
	        	if (PreferenceStore.isUseAntPlusHeartRate(fragment.getActivity()) || 
	        			PreferenceStore.isUseAntPlusFootpod(fragment.getActivity()) || 
	        			PreferenceStore.isUseAntPlusBike(fragment.getActivity())) {
	        		// ant+
	        		// log in
	        		if (PreferenceStore.getCredentials(
                            fragment.getActivity()).hasCredentials()) {
                        // indoor is set before the task starts, so intents the fragment builds
                        // afterwards carry indoor true.
                        fragment.indoor = true;
	                    // The fragment is passed as the second argument, with the flags false then
	                    // true, the same as in StartLiveClickListener.
	                    InitialisationTask authenticationTask = new InitialisationTask(
	                            fragment.getActivity(), fragment, false, true);
	                    authenticationTask.showProgress(fragment.getActivity());
	                    authenticationTask.execute();
	        		} else {
		                // With no stored credentials, no task starts; the user is told to sign in
		                // or register and is sent to the account screen.
		                Toast.makeText(fragment.getActivity(), R.string.enter_your_account_or_register, Toast.LENGTH_LONG).show();
		                // go to the sign in screen
		                Intent intent = new Intent();
		                intent.setClass(fragment.getActivity(), MyAccountActivity.class);
		                fragment.startActivity(intent);
	        		}
	        	} else if (LegacyDeviceConnection.isSdkSupported() && (
	        			LegacyDeviceConnection.isHrServiceAvailable() || 
	    				PreferenceStore.isAutoStartHrm(fragment.getActivity()))) {
	        		// log in
	        		if (PreferenceStore.getCredentials(
                            fragment.getActivity()).hasCredentials()) {
                        // Same login steps as the ANT+ branch, reached when the legacy SDK is
                        // supported and either its heart-rate service is available or auto start
                        // is set.
                        fragment.indoor = true;
	        			InitialisationTask authenticationTask 
		                	= new InitialisationTask(fragment.getActivity(), fragment, false, true);
	            		authenticationTask.showProgress(fragment.getActivity());
	            		authenticationTask.execute();
	        		} else {
		                Toast.makeText(fragment.getActivity(), R.string.enter_your_account_or_register, Toast.LENGTH_LONG).show();
		                // go to the sign in screen
		                Intent intent = new Intent();
		                intent.setClass(fragment.getActivity(), MyAccountActivity.class);
		                fragment.startActivity(intent);
	        		}
	        	} else {
	                // With no sensor source, a Bluetooth toast is shown and then settings open: on
	                // the heart rate page above API level 14, or on the legacy screen otherwise.
	                Toast.makeText(fragment.getActivity(), 
	                        R.string.you_must_enable_bluetooth, Toast.LENGTH_LONG).show();
	                // open settings screen
	                if (Build.VERSION.SDK_INT > 14) {
	                    // open the new settings activity
	                    Intent settingsIntent = new Intent(
	                            fragment.getActivity(),
	                            SettingsActivity.class);
	                    settingsIntent.putExtra(
	                        PreferenceActivity.EXTRA_SHOW_FRAGMENT,
	                        HeartRateFragment.class.getName());
	                    fragment.startActivity(settingsIntent);
	                } else {
	                    Intent intent = new Intent();
	                    intent.setClass(fragment.getActivity(),
	                            LegacySettingsActivity.class);
	                    fragment.startActivity(intent);
	                }
	        	}
	        } else {
	            // open the upgrade screen instead
	            UpgradeLauncher.openUpgrade(fragment.getActivity());
	        }
        } catch (Throwable ex) {
            // ignore
        }
    }
}
