/*
 * Builds the start screen on a first launch and follows the tips dialog. It checks the default
 * category, takes the latest dialog as the tips and presses its OK button, then inspects the
 * intent that was started and builds the settings screen from it. A second start screen, built
 * after the dialog record is cleared, must show no dialog at all.
 */
package com.braretia.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceActivity;

import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.settings.PersonalFragment;
import com.braretia.android.ui.activity.settings.SettingsActivity;
import com.braretia.server.LoopbackServer;

/** J4: the first launch records the EULA, sets the default category and shows the GPS tips once; OK leads to the personal settings. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

	@Test
	public void tipsOkOpensPersonalSettingsAndTheTipsShowOnlyOnce() throws Exception {
		LoopbackServer.shared();
		StartUpActivity home = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		assertEquals("Running", PreferenceStore.getCategory(home));
		// getLatestDialog returns the last dialog shown in this test, so the tips must be the last
		// dialog the start screen opens.
		Dialog tips = ShadowDialog.getLatestDialog();
		tips.findViewById(R.id.ok).performClick();
		assertFalse(tips.isShowing());
		Intent settings = shadowOf(home).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals(PersonalFragment.class.getName(), settings.getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT));
		// Building the settings activity from the captured intent checks that it opens on that
		// fragment without throwing.
		Robolectric.buildActivity(SettingsActivity.class, settings).setup();

		// Clearing Robolectric's dialog record means a null below can only mean the second launch
		// showed nothing.
		ShadowDialog.reset();
		Robolectric.buildActivity(StartUpActivity.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
