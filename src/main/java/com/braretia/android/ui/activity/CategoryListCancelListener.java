/*
 * Cancel button of the full category list; it does nothing, so the dialog just closes with the
 * category unchanged.
 */
package com.braretia.android.ui.activity;

import android.content.DialogInterface;

class CategoryListCancelListener implements DialogInterface.OnClickListener {
	final CategoryListDialog dialog;
	CategoryListCancelListener(CategoryListDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {}

}
