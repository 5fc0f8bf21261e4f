/*
 * New-category button of the category list; it asks the owning activity for its category-creation
 * dialog and shows it.
 */
package com.braretia.android.ui.activity;

import android.content.DialogInterface;

class NewCategoryClickListener implements DialogInterface.OnClickListener {
	final CategoryListDialog dialog;
	NewCategoryClickListener(CategoryListDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The this. prefix is required because the parameter named dialog hides the field.
		this.dialog.activity.createCategoryDialog().show();
	}
}
