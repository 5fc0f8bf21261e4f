/*
 * More Categories handler. Each press builds a new AllCategoryDialog for the same activity and
 * shows it using the stored resources.
 */
package com.braretia.android.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;

class ExistingCategoryMoreListener implements DialogInterface.OnClickListener {
	final ExistingCategoryDialog owner;
	final Resources resources;
	
	ExistingCategoryMoreListener(ExistingCategoryDialog owner, Resources resources) {
		this.owner = owner;
		this.resources = resources;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AllCategoryDialog allCategoryDialog = new AllCategoryDialog(owner.activity);
		// createDialog reads the extended names again on every press.
		Dialog allDialog = allCategoryDialog.createDialog(resources);
		allDialog.show();
	}
}
