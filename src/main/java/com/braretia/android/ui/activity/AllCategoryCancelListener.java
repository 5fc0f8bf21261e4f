/*
 * Cancel button handler for AllCategoryDialog. Its onClick is empty, and pressing the button still
 * closes the dialog.
 */
package com.braretia.android.ui.activity;

import android.content.DialogInterface;

class AllCategoryCancelListener implements DialogInterface.OnClickListener {
	final AllCategoryDialog owner;

	AllCategoryCancelListener(AllCategoryDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
