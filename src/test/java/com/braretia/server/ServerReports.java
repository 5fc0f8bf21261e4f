/*
 * Reads what the StandInServer recorded so tests can assert on it, locking the server object while
 * each method reads its reports or tracks list.
 */
package com.braretia.server;

import java.util.HashMap;
import java.util.Map;

/**
 * For tests: what the stand-in server received: the last contact or debug report (its query
 * fields), the newest workout's id, and the workout a session id names (its metadata, plus "live", "points" and "distance").
 */
public class ServerReports {
	public static Map<String, String> last(StandInServer server) {
		synchronized (server) {
			// An empty list gives null, not an empty map.
			return server.reports.isEmpty() ? null : server.reports.get(server.reports.size() - 1);
		}
	}

	public static int count(StandInServer server) {
		synchronized (server) {
			return server.reports.size();
		}
	}

	/** The id of the newest workout the server holds (ids count from 1). */
	public static int lastTrackId(StandInServer server) {
		synchronized (server) {
			// Because ids count from 1, the newest id equals the list size, and a server holding
			// no workouts gives 0.
			return server.tracks.size();
		}
	}

	public static Map<String, String> session(StandInServer server, String sid) {
		synchronized (server) {
			for (Track t : server.tracks) {
				// The first track whose sid matches wins. Tracks with a null sid never match, and
				// a null argument throws NullPointerException here.
				if (sid.equals(t.sid)) {
					// A copy, so the live, points and distance entries added below never touch the
					// track's own metadata.
					Map<String, String> m = new HashMap<String, String>(t.meta);
					m.put("live", "" + t.live);
					m.put("points", "" + t.pointCount());
					m.put("distance", "" + t.distance());
					return m;
				}
			}
			return null;
		}
	}
}
