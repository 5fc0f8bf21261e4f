/*
 * Save button handler that only opens the activity's options dialog. The click itself saves
 * nothing.
 */
package com.braretia.android.ui.activity;

import android.view.View;

class ManualSaveClickListener implements View.OnClickListener {
	final ManualActivity activity;

	ManualSaveClickListener(ManualActivity activity) {
		this.activity = activity;
	}

    @Override
	public void onClick(View v) {
		activity.showOptionsDialog();
	}	
}
