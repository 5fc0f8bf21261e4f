package com.braretia.server;

import java.util.Map;

/** For tests: the last contact or debug report the stand-in server received, as its query fields. */
public class ServerReports {
	public static Map<String, String> last(StandInServer server) {
		synchronized (server) {
			return server.reports.isEmpty() ? null : server.reports.get(server.reports.size() - 1);
		}
	}

	public static int count(StandInServer server) {
		synchronized (server) {
			return server.reports.size();
		}
	}
}
