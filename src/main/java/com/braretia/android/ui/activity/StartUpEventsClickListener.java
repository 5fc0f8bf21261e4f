/*
 * A click opens EventListActivity, or the upgrade screen when the access check below fails.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.view.View;

import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.UpgradeLauncher;
import com.braretia.android.ui.activity.history.EventListActivity;

/**
 * Opens the {@link EventListActivity} from {@link StartUpActivity}.
 */
class StartUpEventsClickListener implements View.OnClickListener {

	private final StartUpActivity activity;
	
	StartUpEventsClickListener(StartUpActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
    	// test if we have pro access
        boolean hasPro = PreferenceStore.hasProAccess(activity);
        // The upgrade screen opens only when pro access is missing and isAntPlusSupported is also
        // false. Either one alone opens the event list; for example, no pro but ANT+ support still
        // gets through.
        if (!hasPro && !PreferenceStore.isAntPlusSupported()) {
            // open the upgrade screen instead
            UpgradeLauncher.openUpgrade(activity);
        } else {
		    Intent intent = new Intent();
		    intent.setClass(activity, EventListActivity.class);
		    activity.startActivity(intent);
        }
	}
}
