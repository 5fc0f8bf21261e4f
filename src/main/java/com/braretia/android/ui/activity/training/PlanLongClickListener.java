/*
 * Opens the delete confirmation for a long-pressed plan row and returns true, so the long press
 * counts as handled.
 */
package com.braretia.android.ui.activity.training;

import android.view.View;
import android.widget.AdapterView;

class PlanLongClickListener implements AdapterView.OnItemLongClickListener {
	final PlanListActivity activity;

	PlanLongClickListener(PlanListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.confirmDelete(position, id);
		
		return true;
	}	
}
