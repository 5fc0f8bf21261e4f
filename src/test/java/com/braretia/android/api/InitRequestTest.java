/*
 * Checks InitRequest.buildInitRequest against the shared LoopbackServer. A signed-up user's login
 * gets status 2 and the account's token, a token sent with a masked password still gets status 2,
 * and a wrong password gets status 1.
 */
package com.braretia.android.api;

import static org.junit.Assert.assertEquals;

import com.braretia.android.Credentials;
import com.braretia.net.http.GetRequest;
import com.braretia.server.LoopbackServer;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitRequestTest {

	@BeforeClass
	public static void startServer() throws IOException {
		// Starts the loopback server once for all tests of the class.
		LoopbackServer.shared();
	}

	private static InitResponse init(Credentials credentials) {
		return InitRequest.buildInitRequest("a1.0", "1234", credentials, 1, "device", new GetRequest(LoopbackServer.trackerUrl()));
	}

	@Test
	public void aValidLoginGetsItsTokenButNoSubscription() {
		// System.nanoTime makes the user name unique, so sign-ups from different tests do not
		// reuse a name.
		Credentials signedUp = LoopbackServer.signUp("init" + System.nanoTime());
		InitResponse response = init(LoopbackServer.credentials(signedUp.getEmail(), signedUp.getPassword()));
		assertEquals(2, response.getStatus());
		assertEquals(signedUp.getToken(), response.getToken());
		// with the token alone, as after the password is masked
		Credentials byToken = LoopbackServer.credentials(signedUp.getEmail(), "**********");
		byToken.setToken(signedUp.getToken());
		assertEquals(2, init(byToken).getStatus());
	}

	@Test
	public void aWrongPasswordIsInvalidCredentials() {
		Credentials signedUp = LoopbackServer.signUp("wrong" + System.nanoTime());
		assertEquals(1, init(LoopbackServer.credentials(signedUp.getEmail(), "not-the-password")).getStatus());
	}
}
