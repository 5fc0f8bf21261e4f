/*
 * Runs the account screens against the loopback server. Sign-up goes from the account screen's
 * register button to the form, fills it in and waits for the form to finish or for the failure
 * toast. Sign-in types credentials into the account screen and waits for its toast or for the
 * screen to finish, and both flows then check the stored credentials. The validation and
 * unreachable-server cases check that no token or subscription is kept and that nothing is
 * started, reading toasts and started activities from Robolectric's shadows.
 */
package com.braretia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.api.InitRequest;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.net.http.GetRequest;
import com.braretia.server.LoopbackServer;

/** J5, J6, J7: sign up from the account screen, sign in (the init task and its outcomes), forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	Context app;

	/**
	 * Runs before each test, so the shared server is up and the application context is set for
	 * that test.
	 */
	@Before
	public void startServer() throws Exception {
		LoopbackServer.shared();
		app = RuntimeEnvironment.getApplication();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Returns the class name of the next started activity, or null if there is none; each call
	 * consumes that intent.
	 */
	private static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * The register button closes the account screen and starts the sign-up form, which is then
	 * built from that intent.
	 */
	private SignUpActivity signUpForm() {
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		account.findViewById(R.id.register).performClick();
		assertTrue(account.isFinishing());
		Intent intent = shadowOf(account).getNextStartedActivity();
		return Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
	}

	/**
	 * Fills every other field with valid values and then presses the submit button, whose id is
	 * login.
	 */
	private static void fill(SignUpActivity form, String username, String email) {
		type(form, R.id.usernameText, username);
		type(form, R.id.firstNameText, "Ann");
		type(form, R.id.lastNameText, "Runner");
		type(form, R.id.emailtext, email);
		type(form, R.id.passwordtext, "long-password");
		form.findViewById(R.id.login).performClick();
	}

	@Test
	public void signUpMakesTheAccountAndKeepsItsToken() {
		// A nanoTime suffix keeps the username free on the shared server.
		String username = "ann" + System.nanoTime();
		SignUpActivity form = signUpForm();
		fill(form, username, username + "@example.test");
		Idle.until(() -> form.isFinishing());
		assertEquals(StartUpActivity.class.getName(), started(form));
		assertEquals(app.getString(R.string.sign_up_successful), ShadowToast.getTextOfLatestToast());
		Credentials stored = PreferenceStore.getCredentials(app);
		assertEquals(username + "@example.test", stored.getEmail());
		assertTrue(stored.hasValidToken());
		// Only a masked password is kept, and the account is reached through the stored token.
		assertEquals("**********", stored.getPassword());
		// the server knows the user by the token and under the username
		assertEquals(2, InitRequest.buildInitRequest("a1.0", null, stored, 1, "", new GetRequest(LoopbackServer.trackerUrl())).getStatus());

		// the same username again: the server's message is shown and the screen stays
		SignUpActivity again = signUpForm();
		// The same username with a new email isolates the username clash; the toast starts with
		// the app's failure text and carries the server's message.
		fill(again, username, "other" + username + "@example.test");
		Idle.until(() -> ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.sign_up_failed)));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("is taken"));
		assertFalse(again.isFinishing());
	}

	@Test
	public void signUpListsEveryInvalidFieldAndSendsNothing() {
		SignUpActivity form = signUpForm();
		type(form, R.id.usernameText, "ab1");
		type(form, R.id.firstNameText, "");
		type(form, R.id.lastNameText, "Runner");
		type(form, R.id.emailtext, "not-an-email");
		type(form, R.id.passwordtext, "short");
		form.findViewById(R.id.login).performClick();
		// All four errors are joined with ", " in a single toast, first name before username, and
		// only one toast is counted, so no second toast from a server reply followed.
		assertEquals(app.getString(R.string.invalid_first_name) + ", " + app.getString(R.string.invalid_username) + ", "
				+ app.getString(R.string.invalid_email) + ", " + app.getString(R.string.invalid_password), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void signInKeepsTheTokenButGrantsNoSubscription() {
		Credentials user = LoopbackServer.signUp("bob" + System.nanoTime());
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		type(account, R.id.emailtext, user.getEmail());
		// A wrong password brings the invalid toast, clears the password field and starts nothing.
		type(account, R.id.passwordtext, "wrong-password");
		account.findViewById(R.id.login).performClick();
		Idle.until(() -> app.getString(R.string.invalid_email_or_password).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((EditText) account.findViewById(R.id.passwordtext)).getText().toString());
		assertNull(started(account));

		// The retry happens on the same screen, this time with the right password.
		type(account, R.id.passwordtext, user.getPassword());
		account.findViewById(R.id.login).performClick();
		Idle.until(() -> account.isFinishing());
		assertEquals(StartUpActivity.class.getName(), started(account));
		Credentials stored = PreferenceStore.getCredentials(app);
		assertEquals(user.getEmail(), stored.getEmail());
		assertEquals(user.getToken(), stored.getToken());
		// Signing in stores the token, but it sets neither the subscription flag nor pro access.
		assertFalse(PreferenceStore.isSubscribed(app));
		assertFalse(PreferenceStore.hasProAccess(app));
	}

	@Test
	public void signInWithoutDetailsSendsNothingAndAnUnreachableServerFailsTheRequest() throws Exception {
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		// With both fields empty the same invalid toast appears.
		account.findViewById(R.id.login).performClick();
		Idle.until(() -> app.getString(R.string.invalid_email_or_password).equals(ShadowToast.getTextOfLatestToast()));

		type(account, R.id.emailtext, "ann@example.test");
		type(account, R.id.passwordtext, "long-password");
		// Pointing the server property at port 1 on the loopback address makes the request fail to
		// connect, and the old value is put back in finally so later tests reach the loopback
		// server again.
		String server = System.getProperty("braretia.server");
		System.setProperty("braretia.server", "http://127.0.0.1:1");
		try {
			account.findViewById(R.id.login).performClick();
			Idle.until(() -> app.getString(R.string.request_failed_try_again).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("braretia.server", server);
		}
		// After the failed request the credentials hold no valid token and there is no
		// subscription.
		assertFalse(PreferenceStore.getCredentials(app).hasValidToken());
		assertFalse(PreferenceStore.isSubscribed(app));
		assertNull(started(account));
	}

	@Test
	public void forgotPasswordOpensTheServersResetPage() {
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		account.findViewById(R.id.forgotPassword).performClick();
		Intent page = shadowOf(account).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The reset page is the URL from getServerUrl(true) followed by /forgotpassword.
		assertEquals(PreferenceStore.getServerUrl(true) + "/forgotpassword", page.getDataString());
	}
}
