/*
 * Forwards each click on its view to the given profile activity's showTrainingPlanDialog and keeps
 * no state of its own.
 */
package com.braretia.android.ui.activity;

import android.view.View;

class ProfileEditClickListener implements View.OnClickListener {

	private final AbstractProfileActivity profileActivity;
	
	ProfileEditClickListener(AbstractProfileActivity profileActivity) {
		this.profileActivity = profileActivity;
	}
	
	@Override
	public void onClick(View view) {
		profileActivity.showTrainingPlanDialog();
	}
}
