/*
 * Sends real GET requests to the shared LoopbackServer. One test signs up and then logs in with a
 * password full of URL-special characters. The other sends to a loopback port that was just freed,
 * so nothing is listening.
 */
package com.braretia.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braretia.android.Credentials;
import com.braretia.android.api.InitRequest;
import com.braretia.android.api.SignupRequest;
import com.braretia.common.request.Response;
import com.braretia.server.LoopbackServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetRequestTest {

	@BeforeClass
	public static void startServer() throws IOException {
		LoopbackServer.shared();
	}

	@Test
	public void fieldsAreUrlEncoded() {
		String name = "encode" + System.nanoTime();
		Credentials credentials = LoopbackServer.credentials(name + "@example.test", "a&b=c d+e%f?");
		// Signup and the init request each go through their own GetRequest, so the password is
		// encoded twice, and the init request can only pass if both encodings reached the server
		// intact.
		SignupRequest.buildSignupRequest("a1.0", "First", "Last", name, credentials, new GetRequest(LoopbackServer.trackerUrl()));
		// the password only matches if it reached the server whole
		Response response = InitRequest.buildInitRequest("a1.0", null, credentials, 1, "device", new GetRequest(LoopbackServer.trackerUrl()));
		assertEquals(2, response.getStatus());
	}

	@Test
	public void anUnreachableServerGivesADoneResponseWithStatusZero() throws IOException {
		// Port 0 lets the system pick a free loopback port; closing the socket at once leaves that
		// port with nothing listening.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		GetRequest request = new GetRequest("http://127.0.0.1:" + port + "/live/xml/tracker");
		request.onField("op", "init");
		Response response = new Response();
		// onResponse performs the request, and a refused connection must not throw but leave the
		// response done with status 0.
		request.onResponse(response);
		assertTrue(response.isDone());
		assertEquals(0, response.getStatus());
	}
}
