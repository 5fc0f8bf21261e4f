/*
 * Stand-in for the app's web server (it can't be had): a small HTTP server on loopback (JDK
 * com.sun.net.httpserver) that does the work of every request the app makes. It keeps accounts
 * from signup, workouts from config/upload/manual, events, contact and debug reports in memory,
 * and answers the tracker ops in name=value lines (common/request/Response.parse) and the ajax,
 * statsdata and monitortrack requests in the XML the app's SAX handlers read (see Replies), all
 * computed from what it holds. Subscription is a licence check that it never grants: init answers
 * invalidSubscription=true for every valid login. The version file /<package>.xml is served for
 * what publishVersion was given, otherwise 404.
 *
 * The app reaches it through the system property braretia.server (e.g. http://127.0.0.1:8765),
 * under which it serves /live/xml/... and /<package>.xml.
 * Start alone: java -cp target/classes com.braretia.server.StandInServer [port]
 */
package com.braretia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer implements HttpHandler {

	static class Account {
		int id;
		String username, firstName, lastName, email, password, token;
		final List<Event> events = new ArrayList<Event>();
	}

	/** A notice to the owner about one of their tracks; its text is made from the track when sent. */
	static class Event {
		int id;
		Track track;
		boolean read;
	}

	final List<Account> accounts = new ArrayList<Account>();
	final List<Track> tracks = new ArrayList<Track>();
	final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
	final Map<String, String[]> versions = new HashMap<String, String[]>();
	private int nextEventId = 1;
	private final Replies replies = new Replies(this);
	private HttpServer http;
	private ExecutorService executor;

	/** Starts on the loopback address; port 0 takes a free one. */
	public static StandInServer start(int port) throws IOException {
		StandInServer server = new StandInServer();
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.http.createContext("/", server);
		server.executor = Executors.newCachedThreadPool();
		server.http.setExecutor(server.executor);
		server.http.start();
		return server;
	}

	/** The value for the system property braretia.server. */
	public String getAddress() {
		return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** Puts a release in the version file /<packageName>.xml that the version check reads. */
	public synchronized void publishVersion(String packageName, int version, String message, String buttonText) {
		versions.put(packageName, new String[] { "" + version, message, buttonText });
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stand-in server: -Dbraretia.server=" + server.getAddress());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String type = "text/xml; charset=UTF-8";
		String body;
		try {
			Map<String, String> q = params(exchange);
			String path = exchange.getRequestURI().getPath();
			synchronized (this) {
				if (path.equals("/live/xml/tracker") && !"contact".equals(q.get("op")) && !"debug".equals(q.get("op"))) {
					type = "text/plain; charset=UTF-8";
					body = tracker(q);
				} else if (path.equals("/live/xml/tracker")) {
					body = report(q);
				} else if (path.equals("/live/xml/ajax")) {
					body = replies.ajax(q);
				} else if (path.equals("/live/xml/statsdata")) {
					body = replies.statsdata(q);
				} else if (path.equals("/live/xml/monitortrack")) {
					body = replies.monitortrack(q);
				} else if (path.endsWith(".xml") && versions.containsKey(path.substring(1, path.length() - 4))) {
					body = version(path.substring(1, path.length() - 4));
				} else {
					body = null;
				}
			}
			if (body == null) {
				status = 404;
				body = "not found";
			}
		} catch (IllegalArgumentException e) {
			status = 400;
			type = "text/plain; charset=UTF-8";
			body = e.getMessage();
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			type = "text/plain; charset=UTF-8";
			body = e.toString();
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * The query string and, for a POST, the form body. A name given twice keeps its first value
	 * (op=manual sends start twice: the workout's start, then the uploader's unset one).
	 */
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		addPairs(q, exchange.getRequestURI().getRawQuery());
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			body.write(buffer, 0, n);
		}
		addPairs(q, body.toString("UTF-8"));
		return q;
	}

	private static void addPairs(Map<String, String> q, String s) throws UnsupportedEncodingException {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() > 0 && eq != 0) {
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				if (!q.containsKey(name)) {
					q.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
	}

	/** The account a request signs in as: token tk, or email and password (em/pw or email/password). */
	Account login(Map<String, String> q) {
		String token = q.get("tk");
		String email = q.containsKey("em") ? q.get("em") : q.get("email");
		String password = q.containsKey("pw") ? q.get("pw") : q.get("password");
		for (Account a : accounts) {
			if (token != null ? token.equals(a.token) : a.email.equalsIgnoreCase("" + email) && a.password.equals(password)) {
				return a;
			}
		}
		return null;
	}

	Account byUsername(String username) {
		for (Account a : accounts) {
			if (a.username.equalsIgnoreCase("" + username)) {
				return a;
			}
		}
		return null;
	}

	Track track(int id) {
		return id >= 1 && id <= tracks.size() ? tracks.get(id - 1) : null;
	}

	/** The /xml/tracker ops answered in name=value lines; a live recording's point uploads carry sid and no op. */
	private String tracker(Map<String, String> q) {
		String op = q.containsKey("op") || !q.containsKey("sid") ? "" + q.get("op") : "upload";
		if (op.equals("signup")) {
			return signup(q);
		}
		if (!op.equals("init") && !op.equals("config") && !op.equals("upload") && !op.equals("manual")) {
			throw new IllegalArgumentException("unknown op " + op);
		}
		Account account = login(q);
		if (account == null) {
			return "successResponse=true\ninvalidCredentials=true\n";
		}
		if (op.equals("init")) {
			return "successResponse=true\ntoken=" + account.token + "\ninvalidSubscription=true\n";
		}
		Track track = null;
		String sid = q.get("sid");
		long start = number(q.get("start"));
		for (Track t : tracks) {
			if (t.owner == account && (sid != null ? sid.equals(t.sid) : t.sid == null && t.start == start)) {
				track = t;
			}
		}
		if (track == null) {
			track = new Track(tracks.size() + 1, account);
			track.sid = sid;
			track.live = sid != null;
			tracks.add(track);
			Event event = new Event();
			event.id = nextEventId++;
			event.track = track;
			account.events.add(event);
		}
		for (String key : new String[] { "category", "location", "event", "tags", "notes", "units", "timeZone", "userWeight" }) {
			if (q.containsKey(key)) {
				track.meta.put(key, q.get(key));
			}
		}
		if (track.start == 0) {
			track.start = start;
		}
		if ("true".equals(q.get("finish")) || "true".equals(q.get("notlive"))) {
			track.live = false;
		}
		if (op.equals("upload")) {
			track.addPoints(q);
		} else if (op.equals("manual")) {
			track.manual = true;
			track.finish = number(q.get("finish"));
			track.manualDistance = decimal(q.get("distance"));
			track.manualMaxSpeed = decimal(q.get("maxSpeed"));
			track.manualAveHeartRate = (int) decimal(q.get("aveHeartRate"));
			track.manualMaxHeartRate = (int) decimal(q.get("maxHeartRate"));
			track.manualCalories = (int) decimal(q.get("calories"));
		}
		return "successResponse=true\n";
	}

	private String signup(Map<String, String> q) {
		String username = q.get("username"), email = q.get("em"), password = q.get("pw");
		String message = null;
		if (empty(username) || empty(email) || empty(password)) {
			message = "Username, email and password are required";
		} else if (byUsername(username) != null) {
			message = "Username " + username + " is taken";
		} else {
			for (Account a : accounts) {
				if (a.email.equalsIgnoreCase(email)) {
					message = "Email " + email + " is already registered";
				}
			}
		}
		if (message != null) {
			return "successResponse=true\nsignup=failed\nmessage=" + message + "\n";
		}
		Account a = new Account();
		a.id = accounts.size() + 1;
		a.username = username;
		a.firstName = q.get("firstname");
		a.lastName = q.get("lastname");
		a.email = email;
		a.password = password;
		a.token = UUID.randomUUID().toString().replace("-", "");
		accounts.add(a);
		return "successResponse=true\nsignup=success\ntoken=" + a.token + "\n";
	}

	/** op=contact and op=debug: the report is kept and its receipt answered in XML. */
	private String report(Map<String, String> q) {
		reports.add(q);
		return Replies.XML_HEAD + "<response><message>" + Replies.escape(q.get("op") + " report " + reports.size() + " received")
				+ "</message></response>";
	}

	private String version(String packageName) {
		String[] v = versions.get(packageName);
		return Replies.XML_HEAD + "<update><version>" + v[0] + "</version><package>" + Replies.escape(packageName)
				+ "</package><message>" + Replies.escape(v[1]) + "</message><buttonText>" + Replies.escape(v[2])
				+ "</buttonText></update>";
	}

	static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	static long number(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double decimal(String s) {
		try {
			return s == null ? 0 : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
