/*
 * Checks the help list's rows and the contact form. Each row click either changes the row in place
 * or starts a screen, and the click helper tells these apart. The form is sent once with bad
 * fields, which must only raise a toast, and once filled, which must add exactly one report to the
 * shared loopback server.
 */
package com.braretia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.braretia.android.hr.activity.HeartRateHelpActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.server.LoopbackServer;
import com.braretia.server.ServerReports;
import com.braretia.server.StandInServer;

/** J16 and J8: the help list's rows, and the contact form it leads to, sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndContactTest {

	/**
	 * Returns the class name of the activity the row click started, or null when the click only
	 * changed the row. getNextStartedActivity removes what it returns, so each call sees only the
	 * intent from its own click.
	 */
	private static String click(HelpListActivity help, int row) {
		ListView list = help.getListView();
		shadowOf(list).performItemClick(row);
		Intent intent = shadowOf(help).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static void type(ContactActivity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	@Test
	public void helpRowsExpandOrOpenTheirScreens() {
		HelpListActivity help = Robolectric.buildActivity(HelpListActivity.class).setup().get();
		ListView list = help.getListView();
		// The adapter holds 36 rows, so 35 is the last.
		assertEquals(36, list.getAdapter().getCount());
		// getView with no view to reuse builds a fresh row from the adapter's current state: row 3
		// has one child when collapsed and two when expanded, and a second click collapses it
		// again.
		assertEquals(1, ((LinearLayout) list.getAdapter().getView(3, null, list)).getChildCount());
		assertEquals(null, click(help, 3));
		assertEquals(2, ((LinearLayout) list.getAdapter().getView(3, null, list)).getChildCount());
		assertEquals(null, click(help, 3));
		assertEquals(1, ((LinearLayout) list.getAdapter().getView(3, null, list)).getChildCount());
		assertEquals(HeartRateHelpActivity.class.getName(), click(help, 21));
		assertEquals(ContactActivity.class.getName(), click(help, 35));
		// Both the first row and the last row lead to the contact form.
		assertEquals(ContactActivity.class.getName(), click(help, 0));
	}

	@Test
	public void theContactFormChecksItsFieldsThenSendsTheMessage() throws Exception {
		StandInServer server = LoopbackServer.shared();
		ContactActivity form = Robolectric.buildActivity(ContactActivity.class).setup().get();
		// Name and subject are left empty, "Hi" is too short to pass as a message and "ann@" has
		// nothing after the @. The toast names all four fields in the order name, subject,
		// message, email, joined by ", ".
		type(form, R.id.messageText, "Hi");
		type(form, R.id.emailText, "ann@");
		form.findViewById(R.id.sendMessage).performClick();
		assertEquals(form.getString(R.string.invalid_name) + ", " + form.getString(R.string.invalid_subject) + ", "
				+ form.getString(R.string.invalid_message) + ", " + form.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());

		// The count is taken first so the test can check that exactly one report was added.
		int before = ServerReports.count(server);
		type(form, R.id.nameText, "Ann Runner");
		type(form, R.id.subjectText, "Laps");
		type(form, R.id.messageText, "How do I set laps?");
		type(form, R.id.emailText, "ann@example.test");
		form.findViewById(R.id.sendMessage).performClick();
		// Sending does not finish on the click itself; the form finishes once the send completes,
		// so the test polls for that.
		Idle.until(() -> form.isFinishing());
		assertEquals(form.getString(R.string.sent_successfully), ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, ServerReports.count(server));
		Map<String, String> sent = ServerReports.last(server);
		assertEquals("contact", sent.get("op"));
		assertEquals("ann@example.test", sent.get("em"));
		assertEquals("Ann Runner", sent.get("name"));
		assertEquals("Laps", sent.get("subject"));
		assertEquals("How do I set laps?", sent.get("message"));
		assertEquals(form.getString(R.string.app_name), sent.get("app"));
		// The progress dialog must be gone by the time the form finishes.
		assertTrue(!form.progressDialog.isShowing());
	}
}
