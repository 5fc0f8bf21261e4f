/*
 * Gives tests one StandInServer per JVM and builds accounts and workouts with the app's own
 * request classes. shared() publishes the server's address in the braretia.server property, so it
 * has to run before the app first reads its server address. trackerUrl() then takes that address
 * back from PreferenceStore. signUp stores the token on the Credentials, and upload sends that
 * token as tk, so an account is signed up before its workouts are uploaded.
 */
package com.braretia.server;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.api.SignupRequest;
import com.braretia.common.request.Response;
import com.braretia.common.request.ResponseHandler;
import com.braretia.geo.model.Coordinate;
import com.braretia.geo.model.GeoPointBase;
import com.braretia.net.http.GetRequest;
import com.braretia.net.http.PostRequest;

import java.io.IOException;

/**
 * For tests: the stand-in server, started once per test JVM on loopback with the app pointed at it
 * (system property braretia.server, read before XmlLoader caches its addresses), and accounts and
 * workouts made through the app's own requests.
 */
public class LoopbackServer {
	private static StandInServer server;

	/**
	 * Synchronized so that concurrent first calls start one server only; the property is set once,
	 * on that start, and every later call returns the same instance.
	 */
	public static synchronized StandInServer shared() throws IOException {
		if (server == null) {
			server = StandInServer.start(0);
			System.setProperty("braretia.server", server.getAddress());
		}
		return server;
	}

	/**
	 * Built on each call from the app's own server URL, so the tests' requests go where the app
	 * itself would send them.
	 */
	public static String trackerUrl() {
		return PreferenceStore.getServerUrl(true) + "/xml/tracker";
	}

	public static Credentials credentials(String email, String password) {
		Credentials credentials = new Credentials();
		credentials.setEmail(email);
		credentials.setPassword(password);
		return credentials;
	}

	/** Signs up a new user through SignupRequest; the credentials come back with the token. */
	public static Credentials signUp(String username) {
		Credentials credentials = credentials(username + "@example.test", "password-" + username);
		Response response = SignupRequest.buildSignupRequest("a1.0", "First", "Last", username, credentials, new GetRequest(trackerUrl()));
		// Later uploads send this token as tk.
		credentials.setToken(response.getToken());
		return credentials;
	}

	/**
	 * Uploads a recorded workout as manager/UploadThread and WorkoutUploader do (op=upload, not
	 * live, POST): one point a second for the given seconds, heading north at the given speed.
	 */
	public static Response upload(Credentials credentials, String category, long start, int seconds, double metresPerSecond) {
		return upload(credentials, category, start, 0, seconds, metresPerSecond, null);
	}

	/**
	 * Uploads the points of seconds from to to of such a workout; with a session id sid as a live
	 * recording sends them (GET, the session's points so far), otherwise as a finished one.
	 */
	public static Response upload(Credentials credentials, String category, long start, int from, int to, double metresPerSecond, String sid) {
		// Both ends are included: from 0 to 9 gives 10 points. With to one below from the arrays
		// are empty, and further below the array size is negative and Java throws
		// NegativeArraySizeException.
		int count = to - from + 1;
		Coordinate[] positions = new Coordinate[count];
		Integer[] times = new Integer[count];
		Integer[] altitudes = new Integer[count];
		Integer[] ids = new Integer[count];
		for (int i = from; i <= to; i++) {
			GeoPointBase point = new GeoPointBase();
			// Latitude grows by metresPerSecond / 111195 degrees a second from 51.5, e.g. second 4
			// at 2.5 m/s is 10 / 111195 degrees north; longitude stays fixed, so the track runs
			// due north.
			point.setLatitude(51.5 + i * metresPerSecond / 111195.0);
			point.setLongitude(-0.1);
			positions[i - from] = point;
			// One point a second, so second 3 sends 3000 and ids count from 1 (second 0 is id 1);
			// altitude is always 20, and hac is sent the same array.
			times[i - from] = i * 1000;
			altitudes[i - from] = 20;
			ids[i - from] = i + 1;
		}
		// A null sid picks a POST with notlive=true; any sid picks a GET and sends the sid in that
		// field's place.
		ResponseHandler request = sid == null ? new PostRequest(trackerUrl()) : new GetRequest(trackerUrl());
		request.onField("ep", GeoPointBase.encodePositions(positions));
		request.onField("ts", GeoPointBase.encodeIntegers(times));
		request.onField("alt", GeoPointBase.encodeIntegers(altitudes));
		request.onField("hac", GeoPointBase.encodeIntegers(altitudes));
		request.onField("ids", GeoPointBase.encodeIntegers(ids));
		request.onField(sid == null ? "notlive" : "sid", sid == null ? "true" : sid);
		request.onField("tk", credentials.getToken());
		request.onField("op", "upload");
		request.onField("category", category);
		request.onField("units", "0");
		request.onField("start", "" + start);
		request.onField("reqid", "1");
		// onResponse is given this new Response after all fields are set, and the same object is
		// returned, so the caller sees whatever the request wrote into it.
		Response response = new Response();
		request.onResponse(response);
		return response;
	}
}
