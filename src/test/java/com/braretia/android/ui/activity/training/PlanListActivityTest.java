/*
 * Follows a training plan through the plan list and the interval editor, checking the result both
 * in the list rows and by raw SQL on the IntervalPlan and TrainingInterval tables. The editor
 * saves when it is paused and torn down, so each test takes it through that lifecycle before
 * reading the list or the database. The second test also starts a non-live recording that follows
 * the saved plan. It checks that leaving the editor hands the edited plan object to the recording,
 * then deletes the plan from the list by long click.
 */
package com.braretia.android.ui.activity.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.IntervalPlanTable;
import com.braretia.android.database.TrainingIntervalDao;
import com.braretia.android.ui.IntervalController;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.workout.IntervalPlan;
import com.braretia.server.LoopbackServer;

/**
 * Training plans: a new plan is made and edited from the plan list, saved when the editor is left,
 * listed, pushed to a recording that follows it, and deleted with its intervals.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanListActivityTest {

	private static void idle() {
		// Runs the main looper 600 ms forward, so the effect of a tap, such as a started activity
		// or a dialog, is in place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static Cursor query(String sql) {
		// Each query opens its own DatabaseManager on the application, so it reads whatever the
		// screens have written.
		return new DatabaseManager(org.robolectric.RuntimeEnvironment.getApplication()).open().getDatabase().rawQuery(sql, null);
	}

	@Test
	public void newPlanFromTheHomeDrawerIsEditedSavedAndListed() throws Exception {
		LoopbackServer.shared();
		StartUpActivity home = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		// Drawer item 1 starts the plan list, and the intent it starts builds the list activity.
		home.onDrawerItemSelected(1);
		ActivityController<PlanListActivity> listController = Robolectric.buildActivity(PlanListActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		ListView plans = listController.get().getListView();
		// Before any plan is saved the list has a single row, and the tap on row 0 uses it to
		// start the editor.
		assertEquals(1, plans.getAdapter().getCount());

		tapRow(plans, 0);
		// The list is paused while the editor is in front and resumed afterwards, and that resume
		// is what shows the saved plan.
		listController.pause();
		ActivityController<IntervalTrainingActivity> editorController = Robolectric.buildActivity(IntervalTrainingActivity.class,
				shadowOf(listController.get()).getNextStartedActivity()).setup().visible();
		IntervalTrainingActivity editor = editorController.get();
		// five intervals to start with; one more, then one less, then one more
		editor.longerButton.performClick();
		editor.shorterButton.performClick();
		editor.longerButton.performClick();
		editor.planNameField.setText("Hill repeats");
		// a tap high on the first bar raises its upper bound to the tapped level
		View bar = ((IntervalController) editor.intervalRows.get(0)).intervalView;
		// A point a quarter of the bar's height from its top is a high level. The upper bound it
		// sets is later checked to be above 10.
		float y = bar.getHeight() / 4f;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
		int upper = editor.plan.getInterval(0).maxHeartRate;

		// interval type: time, five minutes each
		shadowOf(editor).clickMenuItem(R.id.interval_type);
		ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		tapRow(types, 1);
		// Entry 1 of the first dialog picks the time type and opens a second list, whose entry 2
		// picks five minutes. Six intervals of five minutes give the 30m 0s label.
		tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 2);
		assertEquals("30m 0s", editor.lengthLabel.getText().toString());
		// Leaving the editor through pause, stop and destroy is what saves the plan.
		editorController.pause().stop().destroy();

		listController.resume();
		plans = listController.get().getListView();
		// The saved plan is listed first, above the row that was alone before, so the count rises
		// from 1 to 2.
		assertEquals(2, plans.getAdapter().getCount());
		assertEquals("Hill repeats", rowText(plans, 0, R.id.planName));
		assertEquals("30m 0s", rowText(plans, 0, R.id.planLength));
		Cursor plan = query("select name, interval, intervalType, _id from IntervalPlan");
		plan.moveToFirst();
		assertEquals("Hill repeats", plan.getString(0));
		// The stored interval and intervalType are the entry positions chosen in the two dialogs,
		// 2 and 1.
		assertEquals(2, plan.getInt(1));
		assertEquals(1, plan.getInt(2));
		Cursor intervals = query("select upper from TrainingInterval where plan_id = " + plan.getLong(3) + " order by _id");
		// Five starting intervals, plus one, minus one and plus one, leave six rows for this plan.
		assertEquals(6, intervals.getCount());
		intervals.moveToFirst();
		assertEquals(upper, intervals.getInt(0));
		assertEquals(true, upper > 10);
	}

	@Test
	public void editedPlanReachesTheRecordingFollowingItAndDeletingItDropsItsIntervals() {
		// An editor opened without a planId makes a new plan. Taking it through its lifecycle
		// saves it, and its id is then read from the editor's plan.
		ActivityController<IntervalTrainingActivity> created = Robolectric.buildActivity(IntervalTrainingActivity.class).setup();
		created.pause().stop().destroy();
		long id = created.get().plan.getId();
		ServiceController<AppService> service = Robolectric.buildService(AppService.class, new Intent().putExtra("live", false)).create().startCommand(0, 1);
		DatabaseManager database = new DatabaseManager(service.get()).open();
		IntervalPlan followed = new IntervalPlanTable(database).findById(id);
		new TrainingIntervalDao(database).loadByPlan(followed);
		// The recording is given a plan loaded separately from the database with its intervals, so
		// it is a different object from the one the editor will hold.
		service.get().getTrackManager().setReportListener(followed);

		ActivityController<IntervalTrainingActivity> editor = Robolectric.buildActivity(IntervalTrainingActivity.class,
				new Intent().putExtra("planId", (int) id)).setup();
		editor.get().longerButton.performClick();
		editor.pause();
		// After the pause, the recording's listener is the editor's own plan object with six
		// intervals, no longer the copy set above.
		assertSame(editor.get().plan, service.get().getTrackManager().getReportListenerA());
		assertEquals(6, service.get().getTrackManager().getReportListenerA().getIntervalCount());
		// State 4 and destroy end the recording before the plan is deleted.
		service.get().setState(4);
		service.destroy();

		PlanListActivity list = Robolectric.buildActivity(PlanListActivity.class).setup().get();
		ListView plans = list.getListView();
		// A long click on row 0, the plan saved above, opens the delete confirmation.
		plans.getOnItemLongClickListener().onItemLongClick(plans, plans.getAdapter().getView(0, null, plans), 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, list.getListView().getAdapter().getCount());
		Cursor left = query("select count(*) from TrainingInterval where plan_id = " + id);
		left.moveToFirst();
		// Deleting the plan also removed every TrainingInterval row that carried its id.
		assertEquals(0, left.getInt(0));
	}
}
