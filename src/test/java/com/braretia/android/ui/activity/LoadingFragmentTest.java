/*
 * Opens the history screen for a track the server lacks and waits for the loading page to show its
 * failure. It then presses retry and checks that the page goes back to loading at once and later
 * fails again.
 */
package com.braretia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.braretia.android.ui.activity.history.HistoryDashboardActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.server.LoopbackServer;

/**
 * J24: the loading page of the history pagers (here a track the server does not have): the
 * failed request shows its message and a retry button, and retry loads again.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingFragmentTest {

	/** The pager's one page until the track loads: the loading page. */
	private static View page(HistoryDashboardActivity screen) {
		// Pending main-looper work is run first so that the pager's current page is in place
		// before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return screen.findViewById(R.id.pager);
	}

	@Test
	public void aFailedLoadOffersRetryWhichLoadsAgain() throws Exception {
		LoopbackServer.shared();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDashboardActivity.class).putExtra("trackId", 999999);
		HistoryDashboardActivity screen = Robolectric.buildActivity(HistoryDashboardActivity.class, intent).setup().get();
		// Waits until the failure view is shown; the loading view must be hidden by then.
		Idle.until(() -> page(screen).findViewById(R.id.failed).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page(screen).findViewById(R.id.loading).getVisibility());
		assertEquals(screen.getString(R.string.request_failed_try_again),
				((TextView) page(screen).findViewById(R.id.failedMessage)).getText().toString());

		page(screen).findViewById(R.id.failedButton).performClick();
		// the page is rebuilt loading at once; the new request then fails again
		assertEquals(View.VISIBLE, screen.findViewById(R.id.loading).getVisibility());
		// The second failure shows that the retry made a new request rather than only redrawing
		// the page.
		Idle.until(() -> page(screen).findViewById(R.id.failed).getVisibility() == View.VISIBLE);
	}
}
