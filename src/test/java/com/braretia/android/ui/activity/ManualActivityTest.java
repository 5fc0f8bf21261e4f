/*
 * Fills the manual workout form through its own dialogs and buttons, saves it, and reads the
 * newest Track row back to check each stored column. It then opens a second form to check that the
 * text fields come back as the next defaults. A second test checks the toast text for bad input
 * and that nothing is stored.
 */
package com.braretia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.database.Cursor;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.braretia.android.PreferenceStore;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.ui.activity.pro.R;

/** J9: a workout entered by hand, from the form through its checks to the stored track's columns. */
@RunWith(RobolectricTestRunner.class)
public class ManualActivityTest {

	/**
	 * Sets the text of the form field with the given id.
	 */
	private static void type(ManualActivity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	/**
	 * Dialogs are shown through main-looper messages, so the looper runs first or getLatestDialog
	 * would return the dialog from before.
	 */
	private static Dialog latest() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Picks a date and a time through the form's own picker dialogs. */
	private static void pick(ManualActivity form, int dateButton, int timeButton, Calendar when) {
		form.findViewById(dateButton).performClick();
		DatePickerDialog date = (DatePickerDialog) latest();
		// Calendar months start at 0, which is the form updateDate takes, so no shift is needed.
		date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
		// The positive button confirms the date; the time dialog only opens after the time button
		// is clicked.
		date.getButton(Dialog.BUTTON_POSITIVE).performClick();
		form.findViewById(timeButton).performClick();
		TimePickerDialog time = (TimePickerDialog) latest();
		time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
		time.getButton(Dialog.BUTTON_POSITIVE).performClick();
	}

	private static Cursor lastTrack(ManualActivity form) {
		// The database is opened on its own and not closed. Rows are sorted by _id descending, so
		// the first row is the newest, and the method returns null when the table has no rows.
		DatabaseManager database = new DatabaseManager(form).open();
		Cursor row = database.getDatabase().query("Track", new String[] { "category", "location", "event", "tags", "distance",
				"duration", "maximumSpeed", "averageSpeed", "aveHeartRate", "maxHeartRate", "manualCalories", "status", "units", "started", "finished" },
				null, null, null, null, "_id DESC");
		return row.moveToFirst() ? row : null;
	}

	@Test
	public void aFilledFormIsStoredAsATrackAndItsTextBecomesTheNextDefaults() {
		// Metric units make the distance of 10 below mean 10 km, which is stored as 10000 m.
		PreferenceStore.setUnits(RuntimeEnvironment.getApplication(), "metric", "0");
		ManualActivity form = Robolectric.buildActivity(ManualActivity.class).setup().get();
		// category: the short list, then "more", then a new name
		form.findViewById(R.id.chooseCategory).performClick();
		AlertDialog shortList = (AlertDialog) latest();
		// Neutral on the short list opens the full list, and neutral on the full list opens the
		// new-category dialog.
		shortList.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AlertDialog allList = (AlertDialog) latest();
		assertTrue(allList != shortList);
		allList.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Dialog create = latest();
		((AutoCompleteTextView) create.findViewById(R.id.categorytext)).setText("Canicross");
		create.findViewById(R.id.createCategory).performClick();
		// The new name becomes the selected category and is added to the stored category list.
		assertEquals("Canicross", ((Button) form.findViewById(R.id.chooseCategory)).getText().toString());
		assertTrue(PreferenceStore.getCats(form).contains("Canicross"));

		// Start is yesterday at 10:00:00.000 and finish is 50 minutes later, which gives the 3000
		// s stored as the duration.
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, -1);
		start.set(Calendar.HOUR_OF_DAY, 10);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		Calendar finish = (Calendar) start.clone();
		finish.add(Calendar.MINUTE, 50);
		pick(form, R.id.chooseStartDate, R.id.chooseStartTime, start);
		pick(form, R.id.chooseFinishDate, R.id.chooseFinishTime, finish);
		type(form, R.id.locationtext, "Lakeside park");
		type(form, R.id.eventtext, "Club run");
		type(form, R.id.tagstext, "easy");
		type(form, R.id.distanceText, "10");
		type(form, R.id.maxSpeedText, "18");
		type(form, R.id.caloriesText, "640");
		type(form, R.id.aveHeartRateText, "150");
		type(form, R.id.maxHeartRateText, "181");
		form.findViewById(R.id.save).performClick();
		// A valid form finishes as soon as save is clicked.
		assertTrue(form.isFinishing());

		Cursor row = lastTrack(form);
		assertEquals("Canicross", row.getString(0));
		assertEquals("Lakeside park", row.getString(1));
		assertEquals("Club run", row.getString(2));
		assertEquals("easy", row.getString(3));
		// The distance is stored in metres: 10 km × 1000 = 10000.
		assertEquals(10000, row.getDouble(4), 1e-6);
		assertEquals(3000, row.getInt(5));
		// 18 km/h ÷ 3.6 = 5 m/s, so speeds are stored in metres per second.
		assertEquals(5.0, row.getDouble(6), 1e-6); // 18 km/h
		// The average speed is derived from distance and duration: 10000 m ÷ 3000 s ≈ 3.333 m/s.
		assertEquals(10000 / 3000.0, row.getDouble(7), 1e-6);
		assertEquals(150, row.getInt(8));
		assertEquals(181, row.getInt(9));
		assertEquals(640, row.getInt(10));
		assertEquals(1, row.getInt(11)); // not uploaded yet
		// The units column holds 0 under the metric setting made at the start.
		assertEquals(0, row.getInt(12));
		// to the second (the form's calendar keeps the milliseconds of the moment it is read)
		assertEquals(start.getTimeInMillis() / 1000, row.getLong(13) / 1000);
		assertEquals(finish.getTimeInMillis() / 1000, row.getLong(14) / 1000);

		// A new form opens with the category, location, event and tags of the last save.
		ManualActivity next = Robolectric.buildActivity(ManualActivity.class).setup().get();
		assertEquals("Canicross", ((Button) next.findViewById(R.id.chooseCategory)).getText().toString());
		assertEquals("Lakeside park", ((EditText) next.findViewById(R.id.locationtext)).getText().toString());
		assertEquals("Club run", ((EditText) next.findViewById(R.id.eventtext)).getText().toString());
		assertEquals("easy", ((EditText) next.findViewById(R.id.tagstext)).getText().toString());
	}

	@Test
	public void invalidEntriesAreNamedAndNothingIsStored() {
		ManualActivity form = Robolectric.buildActivity(ManualActivity.class).setup().get();
		form.findViewById(R.id.chooseCategory).performClick();
		// Picking row 0 of the short list sets the button to the first visible name with no
		// further dialog.
		shadowOf((AlertDialog) latest()).clickOnItem(0);
		assertEquals(form.settings.getVisibleNames()[0], ((Button) form.findViewById(R.id.chooseCategory)).getText().toString());

		type(form, R.id.tagstext, "fast!");
		// With the bad tag, only tags are named, even though the dates and heart rates are also
		// unset. Bad characters are reported on their own, in the form text " - " followed by the
		// use-characters string.
		form.findViewById(R.id.save).performClick();
		assertEquals(form.getString(R.string.invalid_fields) + " " + form.getString(R.string.tags).toLowerCase() + " - "
				+ form.getString(R.string.use_characters), ShadowToast.getTextOfLatestToast());

		// start and finish both now: no duration; heart rates out of range
		type(form, R.id.tagstext, "fast");
		// 211 is above the accepted average and -1 is below any rate. Range errors are joined with
		// ", " in the order average, maximum, duration.
		type(form, R.id.aveHeartRateText, "211");
		type(form, R.id.maxHeartRateText, "-1");
		form.findViewById(R.id.save).performClick();
		assertEquals(form.getString(R.string.invalid_fields) + " " + form.getString(R.string.ave_bpm).toLowerCase() + ", "
				+ form.getString(R.string.max_bpm).toLowerCase() + ", " + form.getString(R.string.duration).toLowerCase(),
				ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		// The null cursor shows that no Track row was written.
		assertEquals(null, lastTrack(form));
	}
}
