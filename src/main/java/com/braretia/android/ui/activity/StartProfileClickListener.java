/*
 * Handles a click on the plain start button. If GPS is off, it shows a toast and opens the
 * location settings; otherwise it opens the profile screen for non-live training. No pro access or
 * credentials are required.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.ProfileActivity;

class StartProfileClickListener implements View.OnClickListener {

	private final StartFragment fragment;
	
	StartProfileClickListener(StartFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {

        try {
            if (!fragment.isGpsEnabled()) {
                Toast.makeText(fragment.getActivity(), 
                        R.string.you_must_enable_GPS, Toast.LENGTH_LONG).show();
                fragment.startActivity(
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } else {
                // indoor is cleared on the fragment, and unlike the heart-rate listeners this
                // intent carries no indoor extra.
                fragment.indoor = false;
                // open new profile
                Intent profileIntent = new Intent();
                profileIntent.setClass(fragment.getActivity(),
                        ProfileActivity.class);
                profileIntent.putExtra("live", false);
                profileIntent.putExtra("training", true);
                fragment.startActivity(profileIntent);
            }
        } catch (Throwable ex) {
            // ignore
        }
    }
}
