/*
 * Neutral button of the short picker. It builds a fresh CategoryListDialog on the same activity,
 * using the resources given at construction, and shows it so the full list can be used.
 */
package com.braretia.android.ui.activity;

import android.content.DialogInterface;
import android.content.res.Resources;

class CategoryPickerMoreListener implements DialogInterface.OnClickListener {
	final Resources resources;
	final CategoryPickerDialog picker;
	CategoryPickerMoreListener(CategoryPickerDialog picker, Resources resources) {
		this.picker = picker;
		this.resources = resources;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new CategoryListDialog(picker.activity).createDialog(resources).show();
	}


}
