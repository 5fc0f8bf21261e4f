/*
 * Builds a dialog that lists every category name from getExtendedNames with its icon, and sets the
 * activity's category when a row is tapped. createDialog must run before onClick because it fills
 * categoryNames, and that array has the same order as the adapter rows. The Cancel and New
 * Category buttons are each handled by a separate listener that holds this object.
 */
package com.braretia.android.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.braretia.android.ui.activity.pro.R;

class AllCategoryDialog implements DialogInterface.OnClickListener {
	final ManualActivity activity;
	private String[] categoryNames;
	private CategoryAdapter categoryAdapter;
	
	AllCategoryDialog(ManualActivity activity) {
		this.activity = activity;
	}
	
	Dialog createDialog(Resources resources) {
		categoryNames = activity.settings.getExtendedNames();
		categoryAdapter = new CategoryAdapter(activity, activity.settings, categoryNames);
		AlertDialog.Builder categoriesBuilder = new AlertDialog.Builder(activity);
		categoriesBuilder.setTitle(R.string.choose_category);
		categoriesBuilder.setAdapter(categoryAdapter, AllCategoryDialog.this);
		categoriesBuilder.setInverseBackgroundForced(true);
		AlertDialog categoriesIDialog = categoriesBuilder.create();
		categoriesIDialog.setButton(AlertDialog.BUTTON_NEGATIVE, resources.getString(R.string.cancel), new AllCategoryCancelListener(this));
		categoriesIDialog.setButton(AlertDialog.BUTTON_NEUTRAL, resources.getString(R.string.new_category), new AllCategoryNewListener(this));
		return categoriesIDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped row index, so row 2 selects categoryNames[2].
		activity.setCategory(categoryNames[which]);
	}
}
