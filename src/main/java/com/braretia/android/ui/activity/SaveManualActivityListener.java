/*
 * Checks the manual activity form, and when every field passes, converts the values to metres,
 * metres per second and seconds, saves the activity and closes the screen. hasChanges works as a
 * guard: it is set on entry, cleared again when a check fails so the user can retry, and left set
 * after a save so further taps do nothing. Location, event and tags are checked apart from the
 * numeric and date fields, and their error message is shown first.
 */
package com.braretia.android.ui.activity;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.geo.model.Speed;
import com.braretia.geo.model.Validator;

import java.util.Calendar;
import java.util.Date;

class SaveManualActivityListener implements View.OnClickListener {
	final ManualActivity activity;
	final Resources resources;

	SaveManualActivityListener(ManualActivity activity, Resources resources) {
		this.activity = activity;
		this.resources = resources;
	}

	@Override
	public void onClick(View v) {
		if (!activity.hasChanges) {
			activity.hasChanges = true;
			boolean valid = true;
			String errorFields = "";
			String locationErrorFields = "";

			String location = activity.locationText.getText().toString();
			String event = activity.eventText.getText().toString();
			String tags = activity.tagsText.getText().toString();
			String distance = activity.distanceText.getText().toString();
			String maxSpeed = activity.maxSpeedText.getText().toString();
			String calories = activity.caloriesText.getText().toString();
			String aveHeartRate = activity.aveHeartRateText.getText().toString();
			String maxHeartRate = activity.maxHeartRateText.getText().toString();

			int units = PreferenceStore.getCurrentUnitsIndex(activity);
			int intCalories = 0;
			int intAveHeartRate = 0;
			int intMaxHeartRate = 0;

			// Blank or non-numeric calories and heart rates parse to 0, which passes the range
			// checks below.
			try {
				intCalories = Integer.parseInt(calories);
			} catch (NumberFormatException e) {}

			try {
				intAveHeartRate = Integer.parseInt(aveHeartRate);
			} catch (NumberFormatException e) {}

			try {
				intMaxHeartRate = Integer.parseInt(maxHeartRate);
			} catch (NumberFormatException e) {}

			// Each timestamp starts from a fresh Calendar and takes its year, month, day, hour and
			// minute from the pickers, with seconds set to zero.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, activity.startDate.year);
			calendar.set(Calendar.MONTH, activity.startDate.month);
			calendar.set(Calendar.DAY_OF_MONTH, activity.startDate.day);
			calendar.set(Calendar.HOUR_OF_DAY, activity.startTime.hour);
			calendar.set(Calendar.MINUTE, activity.startTime.minute);
			calendar.set(Calendar.SECOND, 0);
			Date startDate = calendar.getTime();

			calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, activity.finishDate.year);
			calendar.set(Calendar.MONTH, activity.finishDate.month);
			calendar.set(Calendar.DAY_OF_MONTH, activity.finishDate.day);
			calendar.set(Calendar.HOUR_OF_DAY, activity.finishTime.hour);
			calendar.set(Calendar.MINUTE, activity.finishTime.minute);
			calendar.set(Calendar.SECOND, 0);
			Date finishDate = calendar.getTime();
			Date now = new Date();

			// Dates in the future or a start after the finish are invalid
			if (startDate.after(now) || finishDate.after(now) || startDate.after(finishDate)) {
				valid = false;

				if (errorFields.length() > 0) {
					errorFields += ", ";
				}
				// Both start and finish are named in the error list, whichever check failed.
				errorFields += resources.getString(R.string.track_start).toLowerCase();

				if (errorFields.length() > 0) {
					errorFields += ", ";
				}
				errorFields += resources.getString(R.string.track_finish).toLowerCase();
			}

			double distanceMetres = 0;

			try {
				distanceMetres = Double.parseDouble(distance);
			} catch (NumberFormatException e) {
				Log.i("ManualActivity", "MANUAL: distance parse failed");
			}

			// A negative distance is clamped to 0 and not reported as an error.
			if (distanceMetres < 0) {
				distanceMetres = 0;
			}

			// Both heart rates must lie between 0 and 210 inclusive.
			if (intAveHeartRate < 0 || intAveHeartRate > 210) {
				valid = false;

				if (errorFields.length() > 0) {
					errorFields += ", ";
				}
				errorFields += resources.getString(R.string.ave_bpm).toLowerCase();
			}

			if (intMaxHeartRate < 0 || intMaxHeartRate > 210) {
				valid = false;

				if (errorFields.length() > 0) {
					errorFields += ", ";
				}
				errorFields += resources.getString(R.string.max_bpm).toLowerCase();
			}

			double maxSpeedMs = 0;

			try {
				// The typed max speed is converted from the current units to metres per second
				// before its 0 to 100 m/s range check. If parsing fails it stays at 0.
				maxSpeedMs = Speed.toMetersPerSecond(units, Double.parseDouble(maxSpeed));
			} catch (NumberFormatException e) {
				Log.i("ManualActivity", "MANUAL: max speed parse failed");
			}

			if (maxSpeedMs < 0 || maxSpeedMs > 100) {
				valid = false;

				if (errorFields.length() > 0) {
					errorFields += ", ";
				}

				errorFields += resources.getString(R.string.max_speed).toLowerCase();
			}

			// Convert the distance value to metres based on the current units
			// setting (1 = miles, 0 = kilometres, otherwise nautical miles)
			if (1 == units) {
				// For example, 5 typed with units 0 becomes 5000 m, and with units 1 about 8046.7
				// m.
				distanceMetres = distanceMetres * 1609.343994140625;
			} else if (units == 0) {
				distanceMetres = distanceMetres * 1000.0;
			} else {
				distanceMetres = distanceMetres * 1852.0;
			}

			double aveSpeedMs = 0.0;

			// Calculate the average speed
			int durationSecs = (int) ((finishDate.getTime() - startDate.getTime()) / 1000L);

			if (durationSecs > 0) {
				// For example, 5000 m over 1800 s gives about 2.78 m/s.
				aveSpeedMs = distanceMetres / durationSecs;
			} else {
				// Activity must have a duration
				Log.i("ManualActivity", "MANUAL: activity must have a duration");

				if (errorFields.length() > 0) {
					errorFields += ", ";
				}
				
				errorFields += resources.getString(R.string.duration).toLowerCase();
				valid = false;
			}

			// An empty or zero max speed falls back to the average speed. This happens after the
			// range check has already passed.
			if (maxSpeedMs == 0)
				maxSpeedMs = aveSpeedMs;

			// Location, event and tags errors go into their own list and are reported in their own
			// message.
			boolean locationValid = Validator.isAlphanumeric(location, true);

			if (!locationValid) {
				if (locationErrorFields.length() > 0) {
					locationErrorFields += ", ";
				}

				locationErrorFields += resources.getString(R.string.location).toLowerCase();
			}

			boolean eventValid = Validator.isAlphanumeric(event, true);

			if (!eventValid) {
				if (locationErrorFields.length() > 0) {
					locationErrorFields += ", ";
				}

				locationErrorFields += resources.getString(R.string.event).toLowerCase();
			}

			boolean tagsValid = Validator.isAlphanumeric(tags, true);

			if (!tagsValid) {
				if (locationErrorFields.length() > 0) {
					locationErrorFields += ", ";
				}

				locationErrorFields += resources.getString(R.string.tags).toLowerCase();
			}

			// Text-field errors return first, so numeric and date errors only appear once the text
			// fields are valid. hasChanges is reset so the next tap checks the form again.
			if (!locationValid || !eventValid || !tagsValid) {
				activity.hasChanges = false;
				String message = resources.getString(R.string.invalid_fields) + " " + locationErrorFields;
				message += " - " + resources.getString(R.string.use_characters);
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				return;
			}

			if (!valid) {
				activity.hasChanges = false;
				Toast.makeText(activity, resources.getString(R.string.invalid_fields) + " " + errorFields, Toast.LENGTH_SHORT).show();
				return;
			}

			// Passes values in metres, metres per second and seconds, along with the units index
			// and the selected category.
			activity.saveActivity(units, activity.category, location, event, tags, distanceMetres, maxSpeedMs, aveSpeedMs, intCalories, intAveHeartRate, intMaxHeartRate, startDate, finishDate, durationSecs);
			activity.finish();
		}
	}
}
