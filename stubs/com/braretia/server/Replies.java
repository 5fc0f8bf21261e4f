/*
 * Part of the stand-in for the app's web server (see StandInServer): the XML answers of the ajax,
 * statsdata and monitortrack requests, in the element names the app's SAX handlers read, computed
 * from the accounts and tracks the server holds.
 */
package com.braretia.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

class Replies {

	static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	static final String[] SYSTEMS = { "MET", "IMP", "NAU" };
	static final String[] DISTANCE_UNITS = { "km", "mi", "nm" };
	static final String[] SPEED_UNITS = { "kph", "mph", "kts" };
	/** Best-effort distances and times; the names go into URLs unencoded (trackSummary), so no spaces. */
	static final String[] DISTANCE_NAMES = { "400m", "1km", "1mile", "5km", "10km", "HalfMarathon", "Marathon" };
	static final double[] DISTANCES = { 400, 1000, 1609.344, 5000, 10000, 21097.5, 42195 };
	static final String[] TIME_NAMES = { "1min", "5min", "10min", "30min", "60min" };
	static final double[] TIMES = { 60, 300, 600, 1800, 3600 };
	/** The activity summary's figures, in the element-name prefixes the summary handler reads. */
	static final String[] SUMMARY = { "activities", "calories", "distance", "duration", "aveSpeed", "avePace", "altitudeGain" };
	static final String[] SUMMARY_CHARTS = { "activity", "calories", "distance", "duration", "aveSpeed", "avePace", "altitudeGain" };
	static final String[] LIST_KEYS = { "recentlyAdded", "maxSpeed", "mostViewed", "maxAltitude", "maxDistance", "maxDuration", "maxHeartRate" };

	private final StandInServer server;

	Replies(StandInServer server) {
		this.server = server;
	}

	String ajax(Map<String, String> q) {
		String op = "" + q.get("op");
		if (op.equals("username")) {
			StandInServer.Account a = server.login(q);
			return XML_HEAD + "<account>" + (a == null ? "" : el("username", a.username)) + "</account>";
		} else if (op.equals("events") || op.equals("clearEvents") || op.equals("eventRead")) {
			return events(op, q);
		} else if (op.equals("categories")) {
			StringBuilder s = new StringBuilder(XML_HEAD + "<Categories>");
			for (Map.Entry<String, Integer> e : categories(server.byUsername(q.get("username"))).entrySet()) {
				s.append("<Category>").append(el("name", e.getKey())).append(el("count", e.getValue())).append("</Category>");
			}
			return s.append("</Categories>").toString();
		} else if (op.equals("personalBests")) {
			return personalBests(q);
		} else if (op.equals("activitySummary")) {
			return activitySummary(q);
		} else if (op.equals("trackDetailFull")) {
			Track t = server.track((int) StandInServer.number(q.get("id")));
			return t == null ? null : trackDetail(t);
		}
		throw new IllegalArgumentException("unknown op " + op);
	}

	/** events lists the caller's notices, clearEvents removes them, eventRead marks one read. */
	private String events(String op, Map<String, String> q) {
		StandInServer.Account a = server.login(q);
		if (a == null) {
			return XML_HEAD + "<error>invalidCredentials</error>";
		}
		if (op.equals("clearEvents")) {
			a.events.clear();
		}
		StringBuilder s = new StringBuilder(XML_HEAD + "<Events>");
		for (StandInServer.Event e : a.events) {
			if (op.equals("eventRead") && e.id == StandInServer.number(q.get("id"))) {
				e.read = true;
			}
			Track t = e.track;
			if (t.hasContent()) {
				s.append("<Event>").append(el("id", e.id));
				s.append(el("message", "New " + t.category() + " track: " + distance(t.distance(), t.units()) + " in " + hms(t.durationSecs())));
				s.append(el("link", link(t))).append(el("read", e.read)).append(el("type", 1)).append(el("subjectId", t.id));
				s.append("</Event>");
			}
		}
		return s.append("</Events>").toString();
	}

	String statsdata(Map<String, String> q) {
		String what = "" + q.get("what");
		List<Track> list;
		if (what.equals("calendar")) {
			int year = (int) StandInServer.number(q.get("year")), month = (int) StandInServer.number(q.get("month"));
			list = tracks(server.byUsername(q.get("user")), null, period(year, month));
		} else {
			final int key = Arrays.asList(LIST_KEYS).indexOf(what);
			if (key < 0) {
				throw new IllegalArgumentException("unknown list " + what);
			}
			list = tracks(server.byUsername(q.get("user")), q.get("category"), null);
			Collections.sort(list, new Comparator<Track>() {
				public int compare(Track a, Track b) {
					return Double.compare(listValue(b, key), listValue(a, key));
				}
			});
			list = list.subList(0, Math.min(20, list.size()));
		}
		StringBuilder s = new StringBuilder(XML_HEAD + "<Tracks>");
		for (Track t : list) {
			s.append("<Track>").append(el("id", t.id)).append(trackFields(t, false)).append(el("durationSecs", t.durationSecs())).append("</Track>");
		}
		return s.append("</Tracks>").toString();
	}

	static double listValue(Track t, int key) {
		switch (key) {
		case 0:
			return t.id;
		case 1:
			return t.maxSpeed();
		case 2:
			return t.views;
		case 3:
			return t.maxAltitude();
		case 4:
			return t.distance();
		case 5:
			return t.durationSecs();
		default:
			return t.maxHeartRate();
		}
	}

	/** playTrack pages the points after startId, followTrack gives the latest one, trackSummary a best effort's. */
	String monitortrack(Map<String, String> q) {
		String op = "" + q.get("op");
		Track t = server.track((int) StandInServer.number(q.get("trackId")));
		if (t == null) {
			return null;
		}
		int[] points;
		if (op.equals("playTrack")) {
			points = t.pointsAfter((int) StandInServer.number(q.get("startId")), 100);
		} else if (op.equals("followTrack")) {
			points = t.pointCount() == 0 ? new int[0] : new int[] { t.pointCount() - 1 };
		} else if (op.equals("trackSummary")) {
			points = new int[0];
			String what = "" + q.get("what"), matched = "";
			for (Object[] m : efforts(t)) {
				Track.Effort e = (Track.Effort) m[1];
				if (what.endsWith((String) m[0]) && ((String) m[0]).length() > matched.length()) {
					matched = (String) m[0];
					points = t.sample(e.from, e.to, 500, "true".equals(q.get("timeBased")));
				}
			}
		} else {
			throw new IllegalArgumentException("unknown op " + op);
		}
		return XML_HEAD + "<monitor><TrackSection>" + t.section(points) + "</TrackSection></monitor>";
	}

	/** The track's best efforts and splits as {name, effort, kind 0 distance / 1 time / 2 split, index}. */
	static List<Object[]> efforts(Track t) {
		List<Object[]> list = new ArrayList<Object[]>();
		for (int k = 0; k < DISTANCES.length; k++) {
			Track.Effort e = t.bestOverDistance(DISTANCES[k]);
			if (e != null) {
				list.add(new Object[] { DISTANCE_NAMES[k], e, 0, k });
			}
		}
		for (int k = 0; k < TIMES.length; k++) {
			Track.Effort e = t.bestOverTime(TIMES[k]);
			if (e != null) {
				list.add(new Object[] { TIME_NAMES[k], e, 1, k });
			}
		}
		List<Track.Effort> splits = t.splits();
		for (int k = 0; k < splits.size(); k++) {
			list.add(new Object[] { "Split" + (k + 1), splits.get(k), 2, k });
		}
		return list;
	}

	/** Speed of a track's best effort over distance k (time false) or time k; 0 when it has none or for no track. */
	static double bestSpeed(Track t, boolean time, int k) {
		Track.Effort e = t == null ? null : time ? t.bestOverTime(TIMES[k]) : t.bestOverDistance(DISTANCES[k]);
		return e == null ? 0 : e.speed();
	}

	/** The track of the list with the fastest effort; null when none has one. */
	static Track bestTrack(List<Track> list, boolean time, int k) {
		Track best = null;
		for (Track t : list) {
			if (bestSpeed(t, time, k) > 0 && (best == null || bestSpeed(t, time, k) > bestSpeed(best, time, k))) {
				best = t;
			}
		}
		return best;
	}

	private String trackDetail(Track t) {
		t.views++;
		int u = t.units();
		StringBuilder s = new StringBuilder(XML_HEAD + "<TrackDetail>");
		s.append(trackFields(t, true));
		s.append(el("minAltitude", t.minAltitude())).append(el("maxIncline", String.format(Locale.US, "%.1f%%", t.maxGrade(1))));
		s.append(el("maxDecline", String.format(Locale.US, "%.1f%%", t.maxGrade(-1))));
		s.append(el("altitudeGain", t.altitudeChange(1))).append(el("altitudeLoss", t.altitudeChange(-1)));
		s.append(el("maxHeartRate", t.maxHeartRate())).append(el("aveHeartRate", t.aveHeartRate()));
		if (t.hasMap()) {
			s.append(el("encodedLimits", t.encodedLimits()));
		} else {
			s.append("<noMap/>");
		}
		// live is marked by <live/> alone: a RequestStatus tells the app the track is private to it
		if (t.live) {
			s.append("<live/>");
		}
		// no weather is held, so its fields go empty (the summary page then hides them)
		s.append("<Weather><temp/><conditions/><windSpeed/><windDirection/><humidity/></Weather>");
		s.append("<Stats>").append(el("viewings", t.views)).append("</Stats>");
		s.append("<CorePointsTrackSection><TrackSection>").append(t.section(t.corePoints())).append("</TrackSection></CorePointsTrackSection>");
		s.append("<DistancePointsTrackSection><TrackSection>").append(t.section(t.sample(0, t.pointCount() - 1, 500, false))).append("</TrackSection></DistancePointsTrackSection>");
		s.append("<TimePointsTrackSection><TrackSection>").append(t.section(t.sample(0, t.pointCount() - 1, 500, true))).append("</TrackSection></TimePointsTrackSection>");
		s.append("<MaxSpeedTrackSection><TrackSection>").append(t.section(t.maxSpeedPoints())).append("</TrackSection></MaxSpeedTrackSection>");
		List<Track> mine = tracks(t.owner, t.category(), null);
		double fastestSplit = 0, bestSplit = 0;
		for (Track.Effort e : t.splits()) {
			fastestSplit = Math.max(fastestSplit, e.speed());
		}
		for (Track other : mine) {
			for (Track.Effort e : other.splits()) {
				bestSplit = Math.max(bestSplit, e.speed());
			}
		}
		for (Object[] m : efforts(t)) {
			Track.Effort e = (Track.Effort) m[1];
			int kind = (Integer) m[2], k = (Integer) m[3];
			String element = kind == 0 ? "MaxSpeedDistanceMetric" : kind == 1 ? "MaxSpeedTimeMetric" : "SplitMetric";
			s.append("<").append(element).append(">").append(el("metricName", m[0])).append(el("maxSpeed", e.speed()));
			if (kind == 2) {
				// against the fastest split of any of the owner's tracks in this category
				if (e.speed() >= bestSplit) {
					s.append("<personalBest/>");
				}
				s.append(el("maxPace", hms(Math.round(e.seconds)))).append(el("pbMaxSpeed", bestSplit));
				s.append(el("pbMaxPace", hms(Math.round(Track.UNIT_METRES[u] / bestSplit))));
				s.append(el("score", Math.round(10 * e.speed() / fastestSplit)));
			} else {
				Track pbTrack = bestTrack(mine, kind == 1, k);
				double pb = bestSpeed(pbTrack, kind == 1, k);
				if (pbTrack == t) {
					s.append("<personalBest/>");
				}
				s.append(el("pbMaxSpeed", pb));
				if (kind == 0) {
					s.append(el("maxPace", hms(Math.round(DISTANCES[k] / e.speed())))).append(el("pbMaxPace", hms(Math.round(DISTANCES[k] / pb))));
				} else {
					s.append(el("maxDistance", e.distance)).append(el("pbMaxDistance", pb * TIMES[k]));
				}
				StringBuilder chart = new StringBuilder();
				for (Track earlier : mine) {
					if (earlier.start <= t.start && bestSpeed(earlier, kind == 1, k) > 0) {
						chart.append(chart.length() > 0 ? "," : "").append(Math.round(bestSpeed(earlier, kind == 1, k) * 100));
					}
				}
				s.append(el("score", Math.round(10 * e.speed() / pb))).append(el("chart", chart));
			}
			s.append("<TrackSection>").append(t.section(t.sample(e.from, e.to, 50, false))).append("</TrackSection></").append(element).append(">");
		}
		// last, since every id element (sections included) sets the track id
		s.append(el("id", t.id));
		return s.append("</TrackDetail>").toString();
	}

	/** The fields a track list row and the detail page share. */
	private String trackFields(Track t, boolean detail) {
		TimeZone zone = TimeZone.getTimeZone(t.meta("timeZone").length() > 0 ? t.meta("timeZone") : TimeZone.getDefault().getID());
		StringBuilder s = new StringBuilder();
		s.append(el("username", t.owner.username)).append(el("units", SYSTEMS[t.units()]));
		if (!detail) {
			s.append(el("startedTimeMillis", t.start));
		}
		s.append(el("startedTime", format("HH:mm", t.start, zone))).append(el("startedDate", format("d MMM yyyy", t.start, zone)));
		s.append(el("finishedTime", format("HH:mm", t.finishTime(), zone))).append(el("finishedDate", format("d MMM yyyy", t.finishTime(), zone)));
		s.append(el("timeZone", zone.getID())).append(el("startedAgo", ago(t.start)));
		if (detail) {
			s.append(el("finishedAgo", ago(t.finishTime())));
		}
		s.append(el("maxAltitude", t.maxAltitude())).append(el("averageSpeed", t.averageSpeed())).append(el("maxAveSpeed10s", t.maxSpeed()));
		s.append(el("category", t.category())).append(el("location", t.meta("location"))).append(el("event", t.meta("event")));
		s.append(el("tags", t.meta("tags"))).append(el("duration", hms(t.durationSecs()))).append(el("totalDistance", t.distance()));
		s.append(el("calories", t.calories())).append(el("base", link(t)));
		return s.toString();
	}

	private String personalBests(Map<String, String> q) {
		StandInServer.Account a = server.byUsername(q.get("username"));
		Map<String, Integer> categories = categories(a);
		String category = q.get("category") != null ? q.get("category") : categories.isEmpty() ? "" : categories.keySet().iterator().next();
		int year = q.get("period") != null ? (int) StandInServer.number(q.get("period")) : Calendar.getInstance().get(Calendar.YEAR);
		List<Track> all = tracks(a, category, null);
		List<Track> inYear = tracks(a, category, period(year, -1));
		StringBuilder s = new StringBuilder(XML_HEAD + "<PersonalBests>");
		s.append(el("username", a == null ? "" : a.username)).append(el("category", category)).append(el("period", year));
		for (int kind = 0; kind < 2; kind++) {
			boolean time = kind == 1;
			for (int k = 0; k < (time ? TIMES.length : DISTANCES.length); k++) {
				Track best = bestTrack(inYear, time, k);
				if (best == null) {
					continue;
				}
				double speed = bestSpeed(best, time, k);
				StringBuilder chart = new StringBuilder();
				for (int month = 0; month < 12; month++) {
					Track b = bestTrack(tracks(a, category, period(year, month)), time, k);
					chart.append(month > 0 ? "," : "").append(Math.round(bestSpeed(b, time, k) * 100));
				}
				s.append("<personalBest>").append(el("name", time ? TIME_NAMES[k] : DISTANCE_NAMES[k]));
				s.append(el("displayValue", time ? distance(speed * TIMES[k], best.units()) : hms(Math.round(DISTANCES[k] / speed))));
				s.append(el("chart", chart)).append(el("percent", 100 * speed / bestSpeed(bestTrack(all, time, k), time, k)));
				s.append(el("trackId", best.id)).append("</personalBest>");
			}
		}
		s.append("<categories>");
		for (String c : categories.keySet()) {
			s.append(el("category", c));
		}
		return s.append("</categories></PersonalBests>").toString();
	}

	/**
	 * Totals of the month (0-based) or year asked for, or of all time (year -1), per category
	 * ("All" first), against the period before, with a bar per day, month or year.
	 */
	private String activitySummary(Map<String, String> q) {
		StandInServer.Account a = server.byUsername(q.get("username"));
		int year = q.get("year") == null ? -1 : (int) StandInServer.number(q.get("year"));
		int month = year < 0 || q.get("month") == null ? -1 : (int) StandInServer.number(q.get("month"));
		int prevYear = month == 0 || month < 0 ? year - 1 : year, prevMonth = month < 0 ? -1 : (month + 11) % 12;
		int nextYear = month == 11 || month < 0 ? year + 1 : year, nextMonth = month < 0 ? -1 : (month + 1) % 12;
		long now = System.currentTimeMillis();
		long[] current = period(year, month);
		long[] previous = year < 0 ? new long[] { 0, 0 } : period(prevYear, prevMonth);
		Calendar today = Calendar.getInstance();
		int u = 0;
		for (Track t : tracks(a, null, null)) {
			u = t.units();
		}
		StringBuilder s = new StringBuilder(XML_HEAD + "<ActivitySummary>");
		s.append(el("userId", a == null ? 0 : a.id)).append(el("currentYear", today.get(Calendar.YEAR))).append(el("currentMonth", today.get(Calendar.MONTH)));
		s.append(el("hasPrevious", year >= 0)).append(el("hasNext", year >= 0 && current[1] <= now));
		s.append(el("previousActivityMonth", prevMonth)).append(el("previousActivityYear", year < 0 ? -1 : prevYear));
		s.append(el("nextActivityMonth", nextMonth)).append(el("nextActivityYear", year < 0 ? -1 : nextYear));
		s.append(el("period", title(year, month))).append(el("previousPeriod", year < 0 ? "" : title(prevYear, prevMonth)));
		s.append(el("nextPeriod", year < 0 ? "" : title(nextYear, nextMonth)));
		// the bars: days of the month, months of the year, or the years since the first track
		List<long[]> bars = new ArrayList<long[]>();
		List<String> dates = new ArrayList<String>();
		List<Track> everything = tracks(a, null, null);
		int firstYear = everything.isEmpty() ? today.get(Calendar.YEAR) : calendar(everything.get(0).start).get(Calendar.YEAR);
		int count = year < 0 ? today.get(Calendar.YEAR) - firstYear + 1 : month < 0 ? 12 : calendar(current[0]).getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < count; i++) {
			Calendar from = calendar(year < 0 ? period(firstYear + i, -1)[0] : current[0]);
			from.add(year < 0 ? Calendar.YEAR : month < 0 ? Calendar.MONTH : Calendar.DAY_OF_MONTH, year < 0 ? 0 : i);
			Calendar to = (Calendar) from.clone();
			to.add(year < 0 ? Calendar.YEAR : month < 0 ? Calendar.MONTH : Calendar.DAY_OF_MONTH, 1);
			bars.add(new long[] { from.getTimeInMillis(), to.getTimeInMillis() });
			dates.add(format(year < 0 ? "yyyy" : month < 0 ? "MMM" : "d", from.getTimeInMillis(), TimeZone.getDefault()));
		}
		List<String> names = new ArrayList<String>(categories(a).keySet());
		Collections.sort(names);
		names.add(0, "All");
		for (String name : names) {
			String category = name.equals("All") ? null : name;
			List<Track> inPeriod = tracks(a, category, current), before = tracks(a, category, previous);
			s.append("<category>").append(el("name", name)).append(el("units", u));
			for (int m = 0; m < SUMMARY.length; m++) {
				double value = summaryValue(m, inPeriod, u), old = summaryValue(m, before, u), most = Math.max(value, old);
				String key = SUMMARY[m], capital = Character.toUpperCase(key.charAt(0)) + key.substring(1);
				s.append(el(key, summaryText(m, value, u))).append(el(key + "Diff", (value < old ? "-" : "+") + summaryText(m, Math.abs(value - old), u)));
				s.append(el(key + "Perc", most > 0 ? 100 * value / most : 0)).append(el("previous" + capital + "Perc", most > 0 ? 100 * old / most : 0));
				StringBuilder values = new StringBuilder(), labels = new StringBuilder();
				for (long[] bar : bars) {
					double v = summaryValue(m, tracks(a, category, bar), u);
					values.append(values.length() > 0 ? ";" : "").append(v);
					labels.append(labels.length() > 0 ? ";" : "").append(summaryText(m, v, u));
				}
				s.append(el(SUMMARY_CHARTS[m] + "ChartValues", values)).append(el(SUMMARY_CHARTS[m] + "ChartLabels", labels));
			}
			long firstStart = everything.isEmpty() ? now : everything.get(0).start;
			int score = activityScore(inPeriod, year < 0 ? new long[] { firstStart, now } : current, now);
			int change = score - activityScore(before, previous, now);
			s.append(el("activityScore", score)).append(el("activityScoreChange", (change < 0 ? "" : "+") + change));
			s.append(el("chartDates", String.join(";", dates))).append("</category>");
		}
		return s.append("</ActivitySummary>").toString();
	}

	/** Percent of the period's days (up to now) with an activity. */
	static int activityScore(List<Track> list, long[] period, long now) {
		Set<String> days = new HashSet<String>();
		for (Track t : list) {
			days.add(format("yyyyMMdd", t.start, TimeZone.getDefault()));
		}
		long span = Math.min(period[1], now) - period[0];
		if (span <= 0) {
			return 0;
		}
		return (int) Math.min(100, Math.round(100.0 * days.size() / Math.max(1, Math.ceil(span / 86400000.0))));
	}

	/** Figure m of SUMMARY for the tracks, in the units shown: count, kcal, distance, hours, speed, minutes per unit, height. */
	static double summaryValue(int m, List<Track> list, int u) {
		double metres = 0, secs = 0, calories = 0, gain = 0;
		for (Track t : list) {
			metres += t.distance();
			secs += t.durationSecs();
			calories += t.calories();
			gain += t.altitudeChange(1);
		}
		double units = metres / Track.UNIT_METRES[u];
		switch (m) {
		case 0:
			return list.size();
		case 1:
			return calories;
		case 2:
			return units;
		case 3:
			return secs / 3600;
		case 4:
			return secs > 0 ? units * 3600 / secs : 0;
		case 5:
			return units > 0 ? secs / 60 / units : 0;
		default:
			return u == 0 ? gain : gain * 3.28084;
		}
	}

	static String summaryText(int m, double v, int u) {
		switch (m) {
		case 0:
		case 1:
			return "" + Math.round(v);
		case 2:
			return String.format(Locale.US, "%.2f %s", v, DISTANCE_UNITS[u]);
		case 3:
			return hms(Math.round(v * 3600));
		case 4:
			return String.format(Locale.US, "%.1f %s", v, SPEED_UNITS[u]);
		case 5:
			return String.format(Locale.US, "%d:%02d /%s", (long) v, Math.round(v * 60) % 60, DISTANCE_UNITS[u]);
		default:
			return Math.round(v) + (u == 0 ? " m" : " ft");
		}
	}

	/** The account's categories with their track counts, most used first. */
	Map<String, Integer> categories(StandInServer.Account a) {
		final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Track t : tracks(a, null, null)) {
			counts.put(t.category(), counts.containsKey(t.category()) ? counts.get(t.category()) + 1 : 1);
		}
		List<String> names = new ArrayList<String>(counts.keySet());
		Collections.sort(names, new Comparator<String>() {
			public int compare(String x, String y) {
				return counts.get(y) - counts.get(x);
			}
		});
		Map<String, Integer> sorted = new LinkedHashMap<String, Integer>();
		for (String name : names) {
			sorted.put(name, counts.get(name));
		}
		return sorted;
	}

	/** The account's tracks with content, oldest first, of one category (null: all) started within period (null: any time). */
	List<Track> tracks(StandInServer.Account a, String category, long[] period) {
		List<Track> list = new ArrayList<Track>();
		for (Track t : server.tracks) {
			if (t.owner == a && t.hasContent() && (category == null || category.equals(t.category()))
					&& (period == null || (t.start >= period[0] && t.start < period[1]))) {
				list.add(t);
			}
		}
		Collections.sort(list, new Comparator<Track>() {
			public int compare(Track x, Track y) {
				return Long.compare(x.start, y.start);
			}
		});
		return list;
	}

	/** [from, to) of a month (0-based) or, for month -1, a year; year -1 is all time. */
	static long[] period(int year, int month) {
		if (year < 0) {
			return new long[] { Long.MIN_VALUE, Long.MAX_VALUE };
		}
		Calendar from = Calendar.getInstance();
		from.clear();
		from.set(year, Math.max(month, 0), 1);
		Calendar to = (Calendar) from.clone();
		to.add(month < 0 ? Calendar.YEAR : Calendar.MONTH, 1);
		return new long[] { from.getTimeInMillis(), to.getTimeInMillis() };
	}

	static String title(int year, int month) {
		return year < 0 ? "All time" : month < 0 ? "" + year : format("MMMM yyyy", period(year, month)[0], TimeZone.getDefault());
	}

	static Calendar calendar(long ms) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		return c;
	}

	static String link(Track t) {
		return "/track/detail/" + t.owner.username + "/" + t.category().replace(' ', '-') + "/" + t.id;
	}

	static String format(String pattern, long ms, TimeZone zone) {
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
		f.setTimeZone(zone);
		return f.format(new Date(ms));
	}

	static String ago(long ms) {
		long secs = Math.max(0, (System.currentTimeMillis() - ms) / 1000);
		long[] sizes = { 86400, 3600, 60, 1 };
		String[] names = { "day", "hour", "minute", "second" };
		int i = 0;
		while (i < sizes.length - 1 && secs < sizes[i]) {
			i++;
		}
		long n = secs / sizes[i];
		return n + " " + names[i] + (n == 1 ? "" : "s");
	}

	static String hms(long secs) {
		return String.format(Locale.US, "%d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
	}

	static String distance(double metres, int u) {
		return String.format(Locale.US, "%.2f %s", metres / Track.UNIT_METRES[u], DISTANCE_UNITS[u]);
	}

	static String el(String name, Object value) {
		return "<" + name + ">" + escape(String.valueOf(value)) + "</" + name + ">";
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
