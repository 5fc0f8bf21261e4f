/*
 * Handles the confirm button of the new-category dialog. It checks the typed name, registers it
 * with the activity's category helper if the helper reports it as new, selects it on the activity
 * and closes the dialog.
 */
package com.braretia.android.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.geo.model.Validator;

class AddCategoryClickListener implements View.OnClickListener {
	final AbstractProfileActivity activity;
	final AutoCompleteTextView view;
	final Dialog dialog;
	AddCategoryClickListener(AbstractProfileActivity activity, AutoCompleteTextView view, Dialog dialog) {
		this.activity = activity;
		this.view = view;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View eventView) {
		String newName = view.getEditableText().toString();
		// Blank or whitespace-only text, or text that fails the alphanumeric check, only shows a
		// toast; the dialog stays open so the user can correct the name.
		if (newName.trim().length() == 0 || !Validator.isAlphanumeric(newName, true)) {
			Toast.makeText(activity, R.string.use_characters, Toast.LENGTH_SHORT).show();
		}
		else {
			String name = newName.toString();
			// Both branches select the name and dismiss; only a new name is stored first, so a
			// repeated name is never added twice.
			if (activity.categoryHelper.isNewName(name)) {
				activity.categoryHelper.addCustomName(activity, name);
				activity.setCategory(name);
				dialog.dismiss();
			}
			else {
				activity.setCategory(name);
				dialog.dismiss();
			}
		}
	}
	
}
