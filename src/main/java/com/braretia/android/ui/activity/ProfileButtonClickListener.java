/*
 * Forwards a click straight to the activity's race picker, with no access check.
 */
package com.braretia.android.ui.activity;

import android.view.View;

class ProfileButtonClickListener implements View.OnClickListener {
	final AbstractProfileActivity activity;
	ProfileButtonClickListener(AbstractProfileActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.showRacePicker();
	}
}
