/*
 * Handles a click on the live start button by checking pro access, GPS and stored credentials in
 * that order. It starts an InitialisationTask only when all three pass. Each failed check leads to
 * its own screen: upgrade, location settings or the account screen.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.braretia.android.PreferenceStore;
import com.braretia.android.tasks.InitialisationTask;
import com.braretia.android.ui.UpgradeLauncher;
import com.braretia.android.ui.activity.pro.R;

class StartLiveClickListener implements View.OnClickListener {

	private final StartFragment fragment;
	
	StartLiveClickListener(StartFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {

        // test if we have pro access
        boolean hasPro = PreferenceStore.hasProAccess(fragment.getActivity());
        // The pro check runs outside the try block, so an exception there is not swallowed the way
        // those below are.
        if (! hasPro) {
            // open the upgrade screen instead
            UpgradeLauncher.openUpgrade(fragment.getActivity());
            return;
        }
        try {
            // GPS is checked before credentials, so a signed-out user with GPS off is sent to
            // location settings first.
            if (!fragment.isGpsEnabled()) {
                Toast.makeText(fragment.getActivity(), 
                        R.string.you_must_enable_GPS, Toast.LENGTH_LONG).show();
                fragment.startActivity(
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } else if (PreferenceStore.getCredentials(
                    fragment.getActivity()).hasCredentials()) {
                // log in
                fragment.indoor = false;
                // indoor was set false just before this, so intents the fragment builds afterwards
                // carry indoor false.
                InitialisationTask authenticationTask = new InitialisationTask(
                        fragment.getActivity(), fragment, false, true);
                authenticationTask.showProgress(fragment.getActivity());
                authenticationTask.execute();
            } else {
                // With no stored credentials, no task starts; a prompt is shown and the account
                // screen opens.
                Toast.makeText(fragment.getActivity(), R.string.enter_your_account_or_register, Toast.LENGTH_LONG).show();
                // go to the sign in screen
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), MyAccountActivity.class);
                fragment.startActivity(intent);
            }
        } catch (Throwable ex) {
            // ignore
        }
    }
}
