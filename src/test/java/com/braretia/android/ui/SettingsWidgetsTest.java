/*
 * Opens the settings screens on chosen fragments and works their widgets the way a user does. A
 * number preference is clicked open, the wheel inside its dialog is found by class name and
 * dragged with synthetic touch events, and the positive button confirms; the test then checks the
 * label array and the stored preference. The responsiveness case starts the recording service
 * first, so a move of the bar shows up both in the stored setting and in the running track
 * manager. That service is stopped in a finally block.
 */
package com.braretia.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.settings.AdvancedFragment;
import com.braretia.android.ui.activity.settings.PersonalFragment;
import com.braretia.android.ui.activity.settings.SettingsActivity;
import com.braretia.android.ui.activity.pro.R;
import com.nortanor.widget.preference.NumericPreference;

/**
 * J19: the settings widgets of this area as the settings screens show them: the unit-labelled
 * number wheels (altitude offset, minimum moving speed, HxM offset, weight) and the GPS
 * responsiveness seek bar, which also retunes a running recording.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsWidgetsTest {
	Context app = RuntimeEnvironment.getApplication();

	/**
	 * Launches SettingsActivity with the fragment named in the standard extra and returns the
	 * first fragment the manager holds, which is the one shown.
	 */
	private static PreferenceFragment open(Class<?> fragment) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
				.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragment.getName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		return (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
	}

	/**
	 * Clicking a dialog preference posts its dialog, so the looper is idled to show it before it
	 * is fetched as the latest dialog.
	 */
	private static AlertDialog click(PreferenceFragment screen, DialogPreference preference) {
		preference.performClick(screen.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * A depth-first search for the first view whose simple class name equals the type's own name,
	 * so subclasses under other names are passed over; it returns null when nothing matches.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		return find(view, type, type.getSimpleName());
	}

	private static <T extends View> T find(View view, Class<T> type, String name) {
		// Matching on the name as well lets the wheel be found as a plain View, without its class
		// being imported here.
		if (type.isInstance(view) && view.getClass().getSimpleName().equals(name)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * A depth-first search for a preference by title that goes into nested groups; a null title
	 * becomes the text "null", so it never matches a real title.
	 */
	private static Preference byTitle(PreferenceGroup group, String title) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference p = group.getPreference(i);
			Preference found = title.equals("" + p.getTitle()) ? p : p instanceof PreferenceGroup ? byTitle((PreferenceGroup) p, title) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Opens the wheel of a number preference (at the stored value), drags it up by the given rows and confirms. */
	private static String[] turn(PreferenceFragment screen, String key, int rows) {
		NumericPreference preference = (NumericPreference) screen.findPreference(key);
		AlertDialog dialog = click(screen, preference);
		View wheel = find(dialog.getWindow().getDecorView(), View.class, "WheelView");
		// Rows are 74 dp tall, converted to pixels with the display density, so dragging up by
		// rows × rowHeight moves the wheel that many entries on.
		float rowHeight = 74 * wheel.getResources().getDisplayMetrics().density;
		long now = SystemClock.uptimeMillis();
		// Down, move and up share one down time so the wheel treats them as one gesture, and the
		// up arrives at the position the move reached.
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 1000, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, 1000 - rows * rowHeight, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 10, 1000 - rows * rowHeight, 0));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// This returns the preference's label array, not the chosen value, which is read back from
		// PreferenceStore instead.
		return preference.values;
	}

	@Test
	public void numberWheelsShowUnitLabelsAndStoreThePickedValue() {
		PreferenceFragment advanced = open(AdvancedFragment.class);
		String[] offsets = turn(advanced, "altitudeOffset", 5);
		// Five rows store 5 and index 80 reads +5m, so index 75 is zero and the 151 labels run
		// from -75 to +75.
		assertEquals(151, offsets.length);
		assertEquals("+5m +16ft", offsets[80]);
		assertEquals(5, PreferenceStore.getAltitudeOffset(app));
		String[] speeds = turn(advanced, "minMovingSpeed", 2);
		// The second unit is formatted from 2 kph in metres per second, 2 × 0.2778 ≈ 0.556; label
		// 0 is 2 kph, and two rows on, the stored value is 4.
		assertEquals("2kph " + com.braretia.geo.model.Speed.formatSpeedUnit(2 * 0.277777777, 1), speeds[0]);
		assertEquals(4, PreferenceStore.getMinMovingSpeed(app));
		String[] percents = turn(advanced, "speedOffset", 5);
		// The offset labels start at -50% at index 0, so index 55 is +5%, the value stored after
		// five rows.
		assertEquals("-50%", percents[0]);
		assertEquals("+5%", percents[55]);
		assertEquals(5, PreferenceStore.getSpeedOffset(app));

		String[] weights = turn(open(PersonalFragment.class), "userWeight2", 30);
		// Thirty rows land on index 30, whose label reads 70 kg, and 70 is stored.
		assertEquals("70kg 154lb", weights[30]);
		assertEquals(70, PreferenceStore.getUserWeight(app));
	}

	@Test
	public void theResponsivenessBarStoresItsSettingAndRetunesARunningRecording() {
		// The recording service is created and started before the screen opens, so a track manager
		// exists for the bar to retune.
		ServiceController<AppService> service = Robolectric.buildService(AppService.class, new Intent()).create().startCommand(0, 1);
		try {
			PreferenceFragment advanced = open(AdvancedFragment.class);
			// the bar is off while the responsiveness follows the category
			advanced.findPreference("autoResponse").performClick(advanced.getPreferenceScreen());
			// The responsiveness preference is looked up by its title string rather than by key.
			AlertDialog dialog = click(advanced, (DialogPreference) byTitle(advanced.getPreferenceScreen(), app.getString(R.string.settings_responsiveness)));
			View content = dialog.getWindow().getDecorView();
			// setProgress fires the bar's change listener directly, so no drag is needed to store
			// the setting and pass it on to the service.
			find(content, SeekBar.class).setProgress(4);
			assertEquals("Very responsive", PreferenceStore.getResponsivenessName(app));
			assertEquals(4, service.get().getTrackManager().responsiveness);
			// (Robolectric's ViewAnimator shadow keeps its own current child, so the label is looked for in both)
			TextSwitcher label = find(content, TextSwitcher.class);
			assertTrue(app.getString(R.string.very_responsive).equals(((TextView) label.getChildAt(0)).getText().toString())
					|| app.getString(R.string.very_responsive).equals(((TextView) label.getChildAt(1)).getText().toString()));
		} finally {
			// The position manager is stopped explicitly before the service is destroyed, and this
			// runs even when an assertion fails.
			service.get().getPositionManager().stop();
			service.destroy();
		}
	}
}
