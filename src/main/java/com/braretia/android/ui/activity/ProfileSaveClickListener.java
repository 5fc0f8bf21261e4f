/*
 * Validates the location, event and tags fields of the profile form. If all three pass, it hands
 * them with the current category and the two checkbox states to applyProfile. The activity's
 * pendingSave flag stops a second save from starting while one is under way; this listener clears
 * it only when validation fails.
 */
package com.braretia.android.ui.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.geo.model.Validator;

class ProfileSaveClickListener implements View.OnClickListener
{
	final AbstractProfileActivity activity;
	final Resources resources;
	
	ProfileSaveClickListener(AbstractProfileActivity activity, Resources resources) {
		this.activity = activity;
		this.resources = resources;
	}
	@Override
	public void onClick(View view) {
		// A click while a save is pending is ignored entirely.
		if (!activity.pendingSave) {
				activity.pendingSave = true;
				String invalidFields = "";
				boolean validated = true;
				String location = activity.locationText.getText().toString();
				String event = activity.eventText.getText().toString();
				String tags = activity.tagsText.getText().toString();
				if (!Validator.isAlphanumeric(location, true)) {
					validated = false;
					// Failed field names are joined with commas; for example, a bad location and
					// bad tags give "location, tags" in the toast.
					if (invalidFields.length() > 0) invalidFields += ", ";
					invalidFields += resources.getString(R.string.location).toLowerCase();
				}
				if (!Validator.isAlphanumeric(event, true)) {
					validated = false;
					if (invalidFields.length() > 0) invalidFields += ", ";
					invalidFields += resources.getString(R.string.event).toLowerCase();
				}
				if (!Validator.isAlphanumeric(tags, true)) {
					validated = false;
					if (invalidFields.length() > 0) invalidFields += ", ";
					invalidFields += resources.getString(R.string.tags).toLowerCase();
				}
				if (!validated) {
					// Reset so the user can fix the fields and press save again.
					activity.pendingSave = false;
					Toast.makeText(
							activity,
							resources.getString(R.string.invalid_fields) + " " + invalidFields + " - " + resources.getString(R.string.use_characters),
							Toast.LENGTH_SHORT).show();
				}
				else {
					boolean isVisible = false;
					// A missing checkbox counts as unchecked, so both flags fall back to false.
					if (activity.primaryCheckable != null) isVisible = activity.primaryCheckable.isChecked();
					boolean isSecondary = false;
					if (activity.secondaryCheckable != null) isSecondary = activity.secondaryCheckable.isChecked();
					activity.applyProfile(
							activity.category,
							location,
							event,
							tags,
							isVisible,
							isSecondary);
				}
			}
	}
}
