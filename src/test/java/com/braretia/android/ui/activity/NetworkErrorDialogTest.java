/*
 * Posts the network-error dialog by hand onto the events screen and presses each of its buttons.
 * Retry must start a new sync, which, with no account, opens the account screen and leaves the
 * events screen open. Cancel must finish the screen.
 */
package com.braretia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.braretia.android.ui.activity.history.EventListActivity;

/**
 * J25: the network-error dialog a history loader posts on a failed request (here the events
 * screen, as its sync thread does): Retry runs the screen's retry, Cancel closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorDialogTest {

	private static AlertDialog postError(EventListActivity screen) {
		// The dialog is posted through a main-looper handler, so the looper is run before the
		// dialog is looked up.
		NetworkErrorDialogs.postNetworkError(new Handler(Looper.getMainLooper()), screen, screen);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Network Error", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void retryRunsTheLoadAgainAndCancelClosesTheScreen() {
		// a restored (empty) list keeps onResume from starting its own sync
		Bundle saved = new Bundle();
		// The list is raw and empty; only the saved key's presence matters here.
		saved.putParcelableArrayList("events", new ArrayList());
		EventListActivity screen = Robolectric.buildActivity(EventListActivity.class).create(saved).start().resume().get();

		postError(screen).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// the retried sync finds no account and asks for one
		Intent[] next = new Intent[1];
		// The retried sync runs off the main thread, so the test polls for the activity it starts.
		Idle.until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
		assertEquals(MyAccountActivity.class.getName(), next[0].getComponent().getClassName());
		assertFalse(screen.isFinishing());

		postError(screen).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The looper is run so that the dismissal and the finish it triggers take effect.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}
}
