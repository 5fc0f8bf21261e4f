/*
 * Builds the short category picker from the helper's visible names. A row tap sets that category,
 * Cancel does nothing, and the neutral button opens the full CategoryListDialog for more choices.
 */
package com.braretia.android.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.braretia.android.ui.activity.pro.R;

class CategoryPickerDialog implements DialogInterface.OnClickListener {
	private String[] categories;
	private CategoryAdapter adapter;
	
	final AbstractProfileActivity activity;
	CategoryPickerDialog(AbstractProfileActivity activity) {
		this.activity = activity;
	}

	
	Dialog createDialog(Resources resources) {
		// Stored for onClick, which indexes it by row position; for example, tapping the third row
		// selects categories[2].
		categories = activity.categoryHelper.getVisibleNames();
		adapter = new CategoryAdapter(activity, activity.categoryHelper, categories);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.choose_category);
		builder.setAdapter(adapter, this);
		AlertDialog dialog = builder.create();
		dialog.setButton(Dialog.BUTTON_NEGATIVE, resources.getString(R.string.cancel), new CategoryPickerCancelListener(this));
		dialog.setButton(Dialog.BUTTON_NEUTRAL, resources.getString(R.string.more_categories), new CategoryPickerMoreListener(this, resources));
		return dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setCategory(categories[which]);
	}
}
