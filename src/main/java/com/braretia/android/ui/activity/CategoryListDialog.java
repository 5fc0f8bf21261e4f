/*
 * Builds and answers the full category list dialog from the helper's extended names, with Cancel
 * and New-category buttons. Tapping a row sets that category on the activity.
 */
package com.braretia.android.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.braretia.android.ui.activity.pro.R;

class CategoryListDialog implements DialogInterface.OnClickListener {
	private String[] categories;
	private CategoryAdapter adapter;
	final AbstractProfileActivity activity;
	
	CategoryListDialog(AbstractProfileActivity activity) {
		this.activity = activity;
	}
	
	Dialog createDialog(Resources resources) {
		// Kept in a field because onClick maps the tapped row index straight back into this array,
		// so it must stay in the adapter's order; createDialog must run before any click.
		categories = activity.categoryHelper.getExtendedNames();
		adapter = new CategoryAdapter(activity, activity.categoryHelper, categories);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.choose_category);
		builder.setAdapter(adapter, this);
		builder.setInverseBackgroundForced(true);
		AlertDialog dialog = builder.create();
		dialog.setButton(Dialog.BUTTON_NEGATIVE, resources.getString(R.string.cancel), new CategoryListCancelListener(this));
		dialog.setButton(Dialog.BUTTON_NEUTRAL, resources.getString(R.string.new_category), new NewCategoryClickListener(this));
		return dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setCategory(categories[which]);
	}
	
}
