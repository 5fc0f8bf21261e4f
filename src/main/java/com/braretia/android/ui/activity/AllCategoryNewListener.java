/*
 * New Category button handler that asks the activity for its category-creation dialog and shows
 * it.
 */
package com.braretia.android.ui.activity;

import android.content.DialogInterface;

class AllCategoryNewListener implements DialogInterface.OnClickListener {
	final AllCategoryDialog owner;

	AllCategoryNewListener(AllCategoryDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Reaches ManualActivity through the owning AllCategoryDialog.
		owner.activity.createCategoryDialog().show();
	}
}
