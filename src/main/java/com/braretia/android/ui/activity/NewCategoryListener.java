/*
 * Handles the confirm button of the new-category dialog. It checks the typed name, registers it as
 * a custom category if the settings do not know it yet, selects it, and closes the dialog. On
 * invalid input it shows a toast and leaves the dialog open so the name can be corrected.
 */
package com.braretia.android.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.geo.model.Validator;

class NewCategoryListener implements View.OnClickListener {
	final ManualActivity activity;
	final AutoCompleteTextView categoryInput;
	final Dialog dialog;
	
	NewCategoryListener(ManualActivity activity, AutoCompleteTextView categoryInput, Dialog dialog) {
		this.activity = activity;
		this.categoryInput = categoryInput;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String categoryName = categoryInput.getEditableText().toString();
		
		// Blank names are rejected, whitespace-only ones such as "   " too, as are names failing
		// the alphanumeric check.
		if (categoryName.trim().length() == 0 || !Validator.isAlphanumeric(categoryName, true)) {
			Toast.makeText(activity, R.string.use_characters, Toast.LENGTH_SHORT).show();
		} else {	
			if (activity.settings.isNewName(categoryName)) {
				activity.settings.addCustomName(activity, categoryName);
				activity.setCategory(categoryName);
				dialog.dismiss();
			} else {
				activity.setCategory(categoryName);
				dialog.dismiss();
			}
		}
	}
}
