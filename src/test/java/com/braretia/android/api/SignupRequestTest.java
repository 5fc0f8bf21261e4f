/*
 * Checks SignupRequest.buildSignupRequest against LoopbackServer: both outcomes come back with
 * status 10 and are told apart by the signup value, and only a success carries a token.
 */
package com.braretia.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braretia.common.request.Response;
import com.braretia.net.http.GetRequest;
import com.braretia.server.LoopbackServer;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignupRequestTest {

	@BeforeClass
	public static void startServer() throws IOException {
		LoopbackServer.shared();
	}

	@Test
	public void signupSucceedsWithAToken() {
		String name = "signup" + System.nanoTime();
		Response response = SignupRequest.buildSignupRequest("a1.0", "First", "Last", name,
				LoopbackServer.credentials(name + "@example.test", "password1"), new GetRequest(LoopbackServer.trackerUrl()));
		assertEquals(10, response.getStatus());
		assertEquals("success", response.getValues().get("signup"));
		assertTrue(response.getToken().length() > 0);
	}

	@Test
	public void aRegisteredEmailIsRefusedWithAMessage() {
		String name = "taken" + System.nanoTime();
		LoopbackServer.signUp(name);
		// The user name differs from the one already signed up but the email is the same, so the
		// refusal comes from the email, which the message must name.
		Response response = SignupRequest.buildSignupRequest("a1.0", "First", "Last", name + "x",
				LoopbackServer.credentials(name + "@example.test", "password1"), new GetRequest(LoopbackServer.trackerUrl()));
		assertEquals(10, response.getStatus());
		assertEquals("failed", response.getValues().get("signup"));
		assertTrue(((String) response.getValues().get("message")).contains(name + "@example.test"));
		// A refused signup gives an empty token, not null.
		assertEquals("", response.getToken());
	}
}
