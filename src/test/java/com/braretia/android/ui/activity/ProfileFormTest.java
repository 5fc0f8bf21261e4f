/*
 * Opens ProfileActivity in non-live training mode and uses its dialogs. Categories are picked from
 * the short and full lists or created with a character check, and the race button leads to the
 * upgrade page. A stored plan is chosen, cleared and edited, and a valid save stores the text
 * fields and starts AppService. The test then starts the service itself from the recorded intent
 * and waits for the dashboard, and stops and destroys the service in a finally block.
 */
package com.braretia.android.ui.activity;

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
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.braretia.android.PreferenceStore;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.IntervalPlanTable;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.DashboardActivity;
import com.braretia.android.ui.activity.record.ProfileActivity;
import com.braretia.android.ui.activity.training.PlanListActivity;
import com.braretia.android.workout.IntervalPlan;
import com.braretia.android.workout.point.PlanPoint;

/**
 * J20: the workout profile form (AbstractProfileActivity, here as the "start" mode's
 * ProfileActivity): category picker, training-plan chooser, the pro-only race chooser, and save.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFormTest {

	/**
	 * Dialogs are shown through main-looper messages, so the looper runs before the latest one is
	 * taken.
	 */
	private static Dialog latest() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private static ProfileActivity open() {
		// With "live" false and "training" true, the form is in the mode this test covers.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
				.putExtra("live", false).putExtra("training", true);
		return Robolectric.buildActivity(ProfileActivity.class, start).setup().get();
	}

	private static String text(ProfileActivity form, int id) {
		return ((Button) form.findViewById(id)).getText().toString();
	}

	@Test
	public void categoriesArePickedOrAddedAndTheRaceIsProOnly() {
		ProfileActivity form = open();
		form.findViewById(R.id.chooseCategory).performClick();
		AlertDialog visible = (AlertDialog) latest();
		shadowOf(visible).clickOnItem(1);
		// Short-list row 1 maps to visible name 1.
		assertEquals(ActivityCategories.getInstance(form).getVisibleNames()[1], text(form, R.id.chooseCategory));

		form.findViewById(R.id.chooseCategory).performClick();
		((AlertDialog) latest()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AlertDialog all = (AlertDialog) latest();
		// Full-list row 0 maps to extended name 0, which is not the same list as the visible
		// names.
		shadowOf(all).clickOnItem(0);
		assertEquals(ActivityCategories.getInstance(form).getExtendedNames()[0], text(form, R.id.chooseCategory));

		form.findViewById(R.id.chooseCategory).performClick();
		((AlertDialog) latest()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		((AlertDialog) latest()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Dialog create = latest();
		AutoCompleteTextView name = (AutoCompleteTextView) create.findViewById(R.id.categorytext);
		// The & is not an allowed character, so the first attempt only raises the use-characters
		// toast and the same dialog takes the second name.
		name.setText("Rock & roll");
		create.findViewById(R.id.createCategory).performClick();
		assertEquals(form.getString(R.string.use_characters), ShadowToast.getTextOfLatestToast());
		name.setText("Towpath run");
		create.findViewById(R.id.createCategory).performClick();
		assertEquals("Towpath run", text(form, R.id.chooseCategory));
		assertTrue(PreferenceStore.getCats(form).contains("Towpath run"));

		// no pro access: the race button says so and leads to the upgrade page
		assertEquals(form.getString(R.string.pro_only), text(form, R.id.chooseRace));
		form.findViewById(R.id.chooseRace).performClick();
		assertEquals(UpgradeActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTrainingPlanIsChosenClearedOrEdited() {
		// A plan with two intervals is stored and the database closed before the form opens, so
		// the form reads it from storage.
		IntervalPlan plan = new IntervalPlan();
		plan.setName("Pyramid");
		plan.setMode(0);
		plan.setScaleIndex(3);
		plan.addInterval(new PlanPoint(plan));
		plan.addInterval(new PlanPoint(plan));
		DatabaseManager database = new DatabaseManager(RuntimeEnvironment.getApplication()).open();
		new IntervalPlanTable(database).insert(plan);
		database.close();

		ProfileActivity form = open();
		// With no plan chosen, the button shows the plain training label.
		assertEquals(form.getString(R.string.training), text(form, R.id.chooseTrainingPlan));
		form.findViewById(R.id.chooseTrainingPlan).performClick();
		shadowOf((AlertDialog) latest()).clickOnItem(0);
		assertEquals(plan.getId(), PreferenceStore.getTraining(form));
		// The label is the plan name, a space, and the plan's total formatted in the current
		// units.
		assertEquals("Pyramid " + plan.formatTotal(PreferenceStore.getCurrentUnitsIndex(form)), text(form, R.id.chooseTrainingPlan));

		form.findViewById(R.id.chooseTrainingPlan).performClick();
		((AlertDialog) latest()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, PreferenceStore.getTraining(form));
		assertEquals(form.getString(R.string.training), text(form, R.id.chooseTrainingPlan));

		form.findViewById(R.id.chooseTrainingPlan).performClick();
		((AlertDialog) latest()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PlanListActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savingChecksTheTextThenStoresTheProfileAndStartsTheRecording() {
		ProfileActivity form = open();
		((EditText) form.findViewById(R.id.locationtext)).setText("Hill/top");
		((EditText) form.findViewById(R.id.eventtext)).setText("Parkrun");
		((EditText) form.findViewById(R.id.tagstext)).setText("pb?");
		// The slash in the location and the ? in the tags are rejected, while "Parkrun" passes.
		// The toast names location, then tags, followed by " - " and the use-characters string.
		form.findViewById(R.id.save).performClick();
		assertEquals(form.getString(R.string.invalid_fields) + " " + form.getString(R.string.location).toLowerCase() + ", "
				+ form.getString(R.string.tags).toLowerCase() + " - " + form.getString(R.string.use_characters), ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.locationtext)).setText("Hill top");
		((EditText) form.findViewById(R.id.tagstext)).setText("pb");
		form.findViewById(R.id.save).performClick();
		// Only a save that passes the checks stores location, event and tags.
		assertEquals("Hill top", PreferenceStore.getLocation(form));
		assertEquals("Parkrun", PreferenceStore.getEvent(form));
		assertEquals("pb", PreferenceStore.getTags(form));
		Intent[] service = new Intent[1];
		// The service start is recorded after the click, so the test polls for it.
		Idle.until(() -> (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
		assertEquals(AppService.class.getName(), service[0].getComponent().getClassName());
		// the system starts the service; the form then opens the dashboard
		ServiceController<AppService> recording = Robolectric.buildService(AppService.class, service[0]).create().startCommand(0, 1);
		try {
			Intent[] next = new Intent[1];
			Idle.until(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null);
			assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
		} finally {
			// Stop and destroy always run, so the recording is not left running for later tests.
			recording.get().getPositionManager().stop();
			recording.destroy();
		}
	}
}
