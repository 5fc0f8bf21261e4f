/*
 * Cancel button of the short category picker; it does nothing, so the dialog just closes with the
 * category unchanged.
 */
package com.braretia.android.ui.activity;

import android.content.DialogInterface;

class CategoryPickerCancelListener implements DialogInterface.OnClickListener {
	final CategoryPickerDialog picker;
	CategoryPickerCancelListener(CategoryPickerDialog picker) {
		this.picker = picker;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {}



}
