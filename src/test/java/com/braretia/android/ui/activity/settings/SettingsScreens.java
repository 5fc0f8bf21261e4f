/*
 * Helpers that find rows in the settings lists by title or key and click them, pick entries in the
 * list dialog on top, find and drag the wheel views of a picker dialog, and press OK. Every action
 * ends by running the main looper, so the screen, dialog or stored value it causes is in place
 * before the caller's next step. The dialog helpers always act on ShadowDialog.getLatestDialog(),
 * so they must follow the tap that opened that dialog.
 */
package com.braretia.android.ui.activity.settings;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/** Taps through the settings screens as a user does: headers, preference rows, list and wheel dialogs. */
public final class SettingsScreens {

	private SettingsScreens() {
	}

	static void idle() {
		// Runs the main looper half a second forward in simulated time, executing what the clicks
		// posted in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Taps the header with this title; a header with a fragment shows it in the same activity. */
	public static PreferenceFragment openHeader(PreferenceActivity activity, String title) {
		ListView list = activity.getListView();
		int position = indexOf(list.getAdapter(), title, activity.getResources());
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
		// When several fragments are attached, the last one in the manager's list is returned.
		// With none, the result is null, as for headers that start an activity.
		PreferenceFragment shown = null;
		for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
			shown = (PreferenceFragment) fragment;
		}
		return shown;
	}

	/** Taps the row of the preference with this key or, for rows without a key, this title. */
	public static void tap(PreferenceFragment fragment, String keyOrTitle) {
		ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
		// Preference rows need no Resources to read their title, so null is passed.
		int position = indexOf(list.getAdapter(), keyOrTitle, null);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	private static int indexOf(ListAdapter adapter, String keyOrTitle, Resources res) {
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Preference rows give their title directly, while header rows need Resources to
			// resolve a title given as a string resource.
			String title = item instanceof Preference ? String.valueOf(((Preference) item).getTitle())
					: String.valueOf(((PreferenceActivity.Header) item).getTitle(res));
			// Category rows are skipped, so a section title equal to a row title never matches.
			// The key is tried only for preferences, since headers are matched by title alone.
			if (!(item instanceof PreferenceCategory) && (keyOrTitle.equals(title)
					|| (item instanceof Preference && keyOrTitle.equals(((Preference) item).getKey())))) {
				return i;
			}
		}
		// No match fails the test, naming the searched text, instead of clicking some other row.
		throw new AssertionError("no row " + keyOrTitle);
	}

	/** Picks entry n of the list dialog on top. */
	public static void choose(int n) {
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
		idle();
	}

	/** The wheels of the picker dialog on top, left to right. */
	public static List<View> wheels() {
		List<View> found = new ArrayList<View>();
		collectWheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), found);
		return found;
	}

	private static void collectWheels(View view, List<View> found) {
		// Wheels are matched by simple class name, so any class named WheelView counts. The
		// depth-first walk keeps child order, which gives side-by-side wheels left to right.
		if (view.getClass().getSimpleName().equals("WheelView")) {
			found.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectWheels(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	/** Drags a wheel slowly by whole rows (74 dp each; positive moves to later entries), then lets go. */
	public static void turn(View wheel, int rows) {
		// The drag distance is rows times 74 dp, turned into pixels. For example, 30 rows at
		// density 1.5 is 30 × 74 × 1.5 = 3330 pixels.
		float dy = rows * 74 * wheel.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		float x = 20, y = 400;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves, 100 ms apart, each cover another tenth of the distance upward; a smaller
			// y is what moves the wheel to later entries.
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0));
		}
		// held still before letting go, so the wheel stops where it was dragged
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, x, y - dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y - dy, 0));
		// Two seconds of looper time let the wheel settle on its row before the dialog is read or
		// confirmed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Presses OK on the dialog on top. */
	public static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
	}
}
