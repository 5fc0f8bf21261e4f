/*
 * Drives demo mode from its start button to a stopped recording. The service-start intent the app
 * records is read back and handed to Robolectric, which records a start without running it, so the
 * test starts AppService itself with that intent. It then waits for the dashboard, checks that a
 * freshly launched home screen forwards to it, and stops tracking to get the debug report on the
 * shared loopback server. The finally block stops and destroys the service even when an assertion
 * fails, so a recording is not left running for later tests in the same process.
 */
package com.braretia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import android.content.Intent;

import java.util.Map;

import com.braretia.android.PreferenceStore;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.DashboardActivity;
import com.braretia.android.ui.activity.record.ServiceLocator;
import com.braretia.server.LoopbackServer;
import com.braretia.server.ServerReports;
import com.braretia.server.StandInServer;

/**
 * J15 (and J1's jump to a running recording, J26's debug report): demo mode starts the recording
 * service in demo mode through ServiceStartTask, which waits for it and then opens the dashboard;
 * while it records, the home screen forwards to the dashboard; stopping sends the debug report.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoModeTest {

	@Test
	public void demoModeStartsTheServiceThenOpensTheDashboard() throws Exception {
		StandInServer server = LoopbackServer.shared();
		DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
		demo.findViewById(R.id.startDemoMode).performClick();
		Intent[] start = new Intent[1];
		// The one-slot array lets the lambda keep the intent it polled, since a lambda can only
		// capture effectively final locals; getNextStartedService removes the intent it returns,
		// so it must be saved here.
		Idle.until(() -> (start[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
		assertEquals(AppService.class.getName(), start[0].getComponent().getClassName());
		assertTrue(start[0].getBooleanExtra("demo", false));
		// A default of true makes this fail when the extra is missing, so the intent must carry
		// "live" set to false.
		assertFalse(start[0].getBooleanExtra("live", true));
		// the system starts the service the app asked for
		ServiceController<AppService> service = Robolectric.buildService(AppService.class, start[0]).create().startCommand(0, 1);
		try {
			Intent[] next = new Intent[1];
			Idle.until(() -> (next[0] = shadowOf(demo).getNextStartedActivity()) != null);
			assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
			assertTrue(ServiceLocator.isRunning());

			StartUpActivity home = Robolectric.buildActivity(StartUpActivity.class).setup().get();
			// No wait is needed here: the forward is already recorded when setup returns.
			Intent forward = shadowOf(home).getNextStartedActivity();
			assertEquals(DashboardActivity.class.getName(), forward.getComponent().getClassName());
			// Both defaults are true, so each extra must be present and false.
			assertFalse(forward.getBooleanExtra("indoor", true));
			assertFalse(forward.getBooleanExtra("live", true));

			// stopping the recording sends its diagnostics (DebugInfoSender)
			PreferenceStore.setCategory(RuntimeEnvironment.getApplication(), "Demo walk");
			service.get().getPositionManager().stop();
			// The server is shared, so the last report could come from an earlier run; matching
			// "cat" to the category set just above waits for this recording's report.
			Idle.until(() -> ServerReports.last(server) != null && "Demo walk".equals(ServerReports.last(server).get("cat")));
			Map<String, String> report = ServerReports.last(server);
			assertEquals("debug", report.get("op"));
			assertEquals("pro4", report.get("app"));
			assertEquals("1", report.get("vc"));
		} finally {
			// The try block may already have stopped tracking, so stop is called again only if it
			// is still tracking.
			if (service.get().getPositionManager().isTracking()) {
				service.get().getPositionManager().stop();
			}
			service.destroy();
		}
	}
}
