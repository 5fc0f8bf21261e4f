/*
 * Checks the about page and the voice-pack screen by clicking buttons and inspecting the intents
 * they start. The about case walks every link button and expects a view intent to a web or store
 * address, then checks the rate, share, subscription and licence targets and opens the licence
 * screen. The voice-pack case opens the screen for one language that has a built-in voice and one
 * that has none, waits for the buttons to appear, and checks the titles, store links, OK button
 * and description.
 */
package com.braretia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braretia.android.ui.activity.pro.R;

/** J10, J11, J12: the about/upgrade page and its buttons, the licence text, the voice-pack screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {

	/**
	 * Clicks a view and pops the next started intent, so each call consumes one intent; a click
	 * that starts nothing yields null, and the caller's next check then fails with
	 * NullPointerException.
	 */
	private static Intent click(android.app.Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void theAboutPageOffersTheUpgradeAndOpensItsLinks() {
		UpgradeActivity about = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		assertEquals(about.getString(R.string.app_name) + " V1.0", ((TextView) about.findViewById(R.id.versionName)).getText().toString());
		// no pro access here: the upgrade section stays
		assertEquals(View.VISIBLE, about.findViewById(R.id.upgradeSection).getVisibility());
		int[] links = { R.id.follow, R.id.youtube, R.id.like, R.id.getSatisfaction, R.id.buyHrm, R.id.buyClothingUsa,
				R.id.buyClothingEurope, R.id.blog, R.id.roadMap, R.id.rate_app, R.id.upgrade };
		for (int id : links) {
			Intent link = click(about, id);
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertTrue(link.getDataString(), link.getDataString().matches("(http|market)://.+"));
		}
		// The rate button, clicked a second time here, must point at this app's own store page,
		// built from its package name.
		assertEquals("market://details?id=" + about.getPackageName(), click(about, R.id.rate_app).getDataString());
		// Sharing wraps an intent in a chooser, and the store link travels as the wrapped intent's
		// EXTRA_TEXT.
		Intent share = click(about, R.id.share_app);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("market://details?id=" + about.getPackageName(),
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(MyAccountActivity.class.getName(), click(about, R.id.unlockSubscription).getComponent().getClassName());

		// The licence button starts LicenseActivity, which is then built from that same intent and
		// must show non-empty text.
		Intent license = click(about, R.id.license);
		assertEquals(LicenseActivity.class.getName(), license.getComponent().getClassName());
		LicenseActivity text = Robolectric.buildActivity(LicenseActivity.class, license).setup().get();
		assertTrue(((TextView) text.findViewById(R.id.licenseInfo)).getText().length() > 0);
	}

	@Test
	public void theVoicePackScreenLinksEachVoiceOfTheLanguageToTheStore() {
		Intent intent = new Intent().putExtra("language", "fr");
		LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class, intent).setup().get();
		// The voice buttons are filled in only after the looper runs, so the test waits until the
		// fourth one is shown.
		Idle.until(() -> screen.findViewById(R.id.install_language_4).getVisibility() == View.VISIBLE);
		assertEquals("French", ((TextView) screen.findViewById(R.id.install_language_title)).getText().toString());
		assertEquals("Female (France)", ((Button) screen.findViewById(R.id.install_language_1)).getText().toString());
		assertEquals("Male (Canada)", ((Button) screen.findViewById(R.id.install_language_4)).getText().toString());
		// The trailing & means the store link carries more query parameters after the package.
		assertTrue(click(screen, R.id.install_language_3).getDataString().startsWith("market://details?id=com.svox.classic.langpack.fra_can_fem&"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.install_language_ok).getVisibility());
		// With a built-in voice the OK button is shown, and pressing it finishes the screen.
		screen.findViewById(R.id.install_language_ok).performClick();
		assertTrue(screen.isFinishing());

		// a language without a built-in voice: three packs, no OK button
		LanguageActivity missing = Robolectric.buildActivity(LanguageActivity.class, new Intent().putExtra("language", "pt"))
				.setup().get();
		// Only three buttons are expected for this language, so the wait is on the third.
		Idle.until(() -> missing.findViewById(R.id.install_language_3).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, missing.findViewById(R.id.install_language_4).getVisibility());
		assertEquals(View.GONE, missing.findViewById(R.id.install_language_ok).getVisibility());
		assertEquals(missing.getString(R.string.install_missing_language_desc),
				((TextView) missing.findViewById(R.id.install_language_desc)).getText().toString());
	}
}
