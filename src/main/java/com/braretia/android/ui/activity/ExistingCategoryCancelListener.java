/*
 * Cancel button handler for ExistingCategoryDialog. Its onClick is empty, and pressing the button
 * still closes the dialog.
 */
package com.braretia.android.ui.activity;

import android.content.DialogInterface;

class ExistingCategoryCancelListener implements DialogInterface.OnClickListener {
	final ExistingCategoryDialog owner;

	ExistingCategoryCancelListener(ExistingCategoryDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
