/*
 * Handles the negative button of the plan delete confirmation by cancelling the dialog, so no plan
 * is removed.
 */
package com.braretia.android.ui.activity.training;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final PlanListActivity activity;

	CancelDialogListener(PlanListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
