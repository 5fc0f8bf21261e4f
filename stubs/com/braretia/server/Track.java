/*
 * Part of the stand-in for the app's web server (see StandInServer): one workout as the server
 * keeps it, filled from the tracker ops config, upload and manual, and the figures the replies
 * compute from it (distance, speeds, altitudes, best efforts, splits, encoded point sections).
 */
package com.braretia.server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds one workout's samples and works out the figures read from them. addPoints decodes each
 * batch with Polyline and keys the points by id in the sorted map. derive then rebuilds the
 * parallel arrays p, dist, secs, speed and bearing in id order, and every later query reads only
 * those arrays. Distances and speeds are the uploaded series once any batch carried them;
 * otherwise they come from haversine steps between neighbours and the time gaps between them. A
 * manual track takes distance, duration, speeds, heart rates and calories from the manual fields
 * instead of the points.
 */
class Track {

	/** One uploaded sample. t is milliseconds from the track's start. */
	static class Point {
		int id;
		long t;
		double lat, lon, dst, spd, brt, skt;
		int alt, hac, cad, bpm;
	}

	/** A best effort: the points from index from to index to, covering distance metres in seconds. */
	static class Effort {
		int from, to;
		double distance, seconds;

		double speed() {
			return seconds > 0 ? distance / seconds : 0;
		}
	}

	/** Metres per unit of the three unit systems (0 metric, 1 imperial, 2 nautical). */
	static final double[] UNIT_METRES = { 1000, 1609.344, 1852 };

	final int id;
	final StandInServer.Account owner;
	String sid;
	long start;
	long finish;
	boolean live;
	boolean manual;
	boolean hasDistances;
	boolean hasSpeeds;
	int views;
	final Map<String, String> meta = new HashMap<String, String>();
	final TreeMap<Integer, Point> points = new TreeMap<Integer, Point>();
	double manualDistance, manualMaxSpeed;
	int manualAveHeartRate, manualMaxHeartRate, manualCalories;

	// derived from the points by derive(): index i is the i-th point in id order
	private Point[] p = new Point[0];
	private double[] dist = new double[0];
	private double[] secs = new double[0];
	private double[] speed = new double[0];
	private int[] bearing = new int[0];

	Track(int id, StandInServer.Account owner) {
		this.id = id;
		this.owner = owner;
	}

	String meta(String key) {
		String v = meta.get(key);
		return v == null ? "" : v;
	}

	String category() {
		return meta("category");
	}

	int units() {
		try {
			int u = Integer.parseInt(meta("units"));
			return u >= 0 && u <= 2 ? u : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Adds one upload batch: each series is polyline-encoded with deltas (GeoPointBase), the
	 * positions in 1e-7 degrees and the doubles in thousandths.
	 */
	void addPoints(Map<String, String> q) {
		long[] ep = Polyline.decode(q.get("ep"), 2);
		long[] ts = Polyline.decode(q.get("ts"), 1);
		long[] ids = Polyline.decode(q.get("ids"), 1);
		long[] alt = Polyline.decode(q.get("alt"), 1);
		long[] hac = Polyline.decode(q.get("hac"), 1);
		long[] cad = Polyline.decode(q.get("cad"), 1);
		long[] bpm = Polyline.decode(q.get("bpm"), 1);
		long[] dst = Polyline.decode(q.get("dst"), 1);
		long[] spd = Polyline.decode(q.get("spd"), 1);
		long[] brt = Polyline.decode(q.get("brt"), 1);
		long[] skt = Polyline.decode(q.get("skt"), 1);
		hasDistances |= dst.length > 0;
		hasSpeeds |= spd.length > 0;
		for (int i = 0; i < ids.length; i++) {
			Point pt = new Point();
			pt.id = (int) ids[i];
			pt.t = at(ts, i);
			pt.lat = at(ep, 2 * i) * 1e-7;
			pt.lon = at(ep, 2 * i + 1) * 1e-7;
			pt.alt = (int) at(alt, i);
			pt.hac = (int) at(hac, i);
			pt.cad = (int) at(cad, i);
			pt.bpm = (int) at(bpm, i);
			pt.dst = at(dst, i) * 0.001;
			pt.spd = at(spd, i) * 0.001;
			pt.brt = at(brt, i) * 0.001;
			pt.skt = at(skt, i) * 0.001;
			// a resent batch carries the same point ids, so it replaces rather than adds
			points.put(pt.id, pt);
		}
		derive();
	}

	private static long at(long[] a, int i) {
		return i < a.length ? a[i] : 0;
	}

	private void derive() {
		p = points.values().toArray(new Point[0]);
		int n = p.length;
		dist = new double[n];
		secs = new double[n];
		speed = new double[n];
		bearing = new int[n];
		for (int i = 0; i < n; i++) {
			secs[i] = p[i].t / 1000.0;
			if (i == 0) {
				dist[i] = hasDistances ? p[i].dst : 0;
				speed[i] = p[i].spd;
				continue;
			}
			double step = metres(p[i - 1], p[i]);
			dist[i] = hasDistances ? p[i].dst : dist[i - 1] + step;
			double dt = secs[i] - secs[i - 1];
			speed[i] = hasSpeeds ? p[i].spd : (dt > 0 ? (dist[i] - dist[i - 1]) / dt : speed[i - 1]);
			bearing[i] = step > 0 ? bearing(p[i - 1], p[i]) : bearing[i - 1];
		}
	}

	static double metres(Point a, Point b) {
		double la1 = Math.toRadians(a.lat), la2 = Math.toRadians(b.lat);
		double dla = la2 - la1, dlo = Math.toRadians(b.lon - a.lon);
		double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	static int bearing(Point a, Point b) {
		double la1 = Math.toRadians(a.lat), la2 = Math.toRadians(b.lat), dlo = Math.toRadians(b.lon - a.lon);
		double y = Math.sin(dlo) * Math.cos(la2);
		double x = Math.cos(la1) * Math.sin(la2) - Math.sin(la1) * Math.cos(la2) * Math.cos(dlo);
		return (int) Math.round((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
	}

	/** A track shows in lists once it has points or manual figures. */
	boolean hasContent() {
		return manual || p.length > 0;
	}

	int pointCount() {
		return p.length;
	}

	Point point(int i) {
		return p[i];
	}

	boolean hasMap() {
		for (Point pt : p) {
			if (pt.lat != 0 || pt.lon != 0) {
				return true;
			}
		}
		return false;
	}

	double distance() {
		return manual ? manualDistance : (p.length > 0 ? dist[p.length - 1] : 0);
	}

	long durationSecs() {
		if (manual || p.length == 0) {
			return Math.max(0, (finish - start) / 1000);
		}
		return (long) secs[p.length - 1];
	}

	long finishTime() {
		return manual || p.length == 0 ? finish : start + p[p.length - 1].t;
	}

	double averageSpeed() {
		long d = durationSecs();
		return d > 0 ? distance() / d : 0;
	}

	/** The best speed held for 10 s; for a manual track the maximum it was given. */
	double maxSpeed() {
		if (manual) {
			return manualMaxSpeed;
		}
		Effort e = bestOverTime(10);
		return e == null ? 0 : e.speed();
	}

	int maxAltitude() {
		int m = 0;
		for (int i = 0; i < p.length; i++) {
			m = i == 0 ? p[i].alt : Math.max(m, p[i].alt);
		}
		return m;
	}

	int minAltitude() {
		int m = 0;
		for (int i = 0; i < p.length; i++) {
			m = i == 0 ? p[i].alt : Math.min(m, p[i].alt);
		}
		return m;
	}

	/** Sum of the climbs (sign 1) or of the descents (sign -1) between points. */
	int altitudeChange(int sign) {
		int sum = 0;
		for (int i = 1; i < p.length; i++) {
			sum += Math.max(0, sign * (p[i].alt - p[i - 1].alt));
		}
		return sum;
	}

	/** Steepest grade in percent over at least 10 m, uphill (sign 1) or downhill (sign -1). */
	double maxGrade(int sign) {
		double best = 0;
		int from = 0;
		for (int i = 1; i < p.length; i++) {
			double run = dist[i] - dist[from];
			if (run >= 10) {
				best = Math.max(best, sign * (p[i].alt - p[from].alt) * 100 / run);
				from = i;
			}
		}
		return best;
	}

	int maxHeartRate() {
		if (manual) {
			return manualMaxHeartRate;
		}
		int m = 0;
		for (Point pt : p) {
			m = Math.max(m, pt.bpm);
		}
		return m;
	}

	int aveHeartRate() {
		if (manual) {
			return manualAveHeartRate;
		}
		long sum = 0;
		int n = 0;
		for (Point pt : p) {
			if (pt.bpm > 0) {
				sum += pt.bpm;
				n++;
			}
		}
		return n > 0 ? (int) (sum / n) : 0;
	}

	/** Given for a manual track; otherwise about 1 kcal per kg of body weight per km. */
	int calories() {
		if (manual) {
			return manualCalories;
		}
		double weight = 70;
		try {
			weight = Double.parseDouble(meta("userWeight"));
		} catch (NumberFormatException e) {
		}
		return (int) Math.round(weight * distance() / 1000);
	}

	/** The fastest stretch of at least metres; null when the track is shorter. */
	Effort bestOverDistance(double metres) {
		Effort best = null;
		int i = 0;
		for (int j = 1; j < p.length; j++) {
			while (i + 1 < j && dist[j] - dist[i + 1] >= metres) {
				i++;
			}
			if (dist[j] - dist[i] >= metres) {
				double t = secs[j] - secs[i];
				if (t > 0 && (best == null || (dist[j] - dist[i]) / t > best.speed())) {
					best = effort(i, j);
				}
			}
		}
		return best;
	}

	/** The longest stretch covered within seconds; null when the track is shorter. */
	Effort bestOverTime(double seconds) {
		Effort best = null;
		if (p.length == 0 || secs[p.length - 1] - secs[0] < seconds) {
			return null;
		}
		int i = 0;
		for (int j = 1; j < p.length; j++) {
			while (secs[j] - secs[i] > seconds) {
				i++;
			}
			if (i < j && (best == null || dist[j] - dist[i] > best.distance)) {
				best = effort(i, j);
			}
		}
		if (best != null) {
			best.seconds = seconds;
		}
		return best;
	}

	/** One effort per whole unit of distance (km, mile or nautical mile). */
	List<Effort> splits() {
		List<Effort> list = new ArrayList<Effort>();
		double unit = UNIT_METRES[units()];
		int from = 0;
		for (int j = 1; j < p.length; j++) {
			if (dist[j] >= (list.size() + 1) * unit) {
				list.add(effort(from, j));
				from = j;
			}
		}
		return list;
	}

	private Effort effort(int from, int to) {
		Effort e = new Effort();
		e.from = from;
		e.to = to;
		e.distance = dist[to] - dist[from];
		e.seconds = secs[to] - secs[from];
		return e;
	}

	/**
	 * The child elements of a TrackSection for the points at the given indexes: each series is
	 * polyline-encoded with deltas, then Base64; positions in microdegrees, doubles in thousandths.
	 */
	String section(int[] index) {
		int n = index.length;
		long[] ep = new long[2 * n];
		long[] pids = new long[n], extra = new long[n], spd = new long[n], brg = new long[n], time = new long[n], dst = new long[n];
		long[] cad = new long[n], bpm = new long[n], brt = new long[n], skt = new long[n];
		boolean hasCad = false, hasBpm = false, hasBrt = false, hasSkt = false;
		for (int k = 0; k < n; k++) {
			int i = index[k];
			Point pt = p[i];
			ep[2 * k] = Math.round(pt.lat * 1e6);
			ep[2 * k + 1] = Math.round(pt.lon * 1e6);
			pids[k] = pt.id;
			extra[k] = pt.alt;
			spd[k] = (long) Math.floor(speed[i] * 1000);
			brg[k] = bearing[i];
			time[k] = (long) secs[i];
			dst[k] = (long) dist[i];
			cad[k] = pt.cad;
			bpm[k] = pt.bpm;
			brt[k] = (long) Math.floor(pt.brt * 1000);
			skt[k] = (long) Math.floor(pt.skt * 1000);
			hasCad |= pt.cad > 0;
			hasBpm |= pt.bpm > 0;
			hasBrt |= pt.brt > 0;
			hasSkt |= pt.skt > 0;
		}
		StringBuilder s = new StringBuilder();
		s.append(series("ep", ep)).append(series("pids", pids)).append(series("extra", extra));
		s.append(series("speed", spd)).append(series("bearing", brg)).append(series("time", time)).append(series("distance", dst));
		if (hasCad) {
			s.append(series("cadence", cad));
		}
		if (hasBpm) {
			s.append(series("heartRate", bpm));
		}
		if (hasBrt) {
			s.append(series("breathingRate", brt));
		}
		if (hasSkt) {
			s.append(series("skinTemp", skt));
		}
		return s.toString();
	}

	private static String series(String name, long[] values) {
		return "<" + name + ">" + Base64.getEncoder().encodeToString(Polyline.encode(values, name.equals("ep") ? 2 : 1).getBytes()) + "</" + name + ">";
	}

	/** Start, finish, highest, lowest, fastest and highest heart-rate points. */
	int[] corePoints() {
		int last = p.length - 1;
		int hi = 0, lo = 0, fast = 0, hr = 0;
		for (int i = 0; i < p.length; i++) {
			hi = p[i].alt > p[hi].alt ? i : hi;
			lo = p[i].alt < p[lo].alt ? i : lo;
			fast = speed[i] > speed[fast] ? i : fast;
			hr = p[i].bpm > p[hr].bpm ? i : hr;
		}
		return p.length == 0 ? new int[0] : new int[] { 0, last, hi, lo, fast, hr };
	}

	/** The point before the fastest one and the fastest one. */
	int[] maxSpeedPoints() {
		int[] core = corePoints();
		return core.length == 0 ? core : new int[] { Math.max(0, core[4] - 1), core[4] };
	}

	/** The southmost, northmost, westmost and eastmost points. */
	int[] limitPoints() {
		int s = 0, n = 0, w = 0, e = 0;
		for (int i = 0; i < p.length; i++) {
			s = p[i].lat < p[s].lat ? i : s;
			n = p[i].lat > p[n].lat ? i : n;
			w = p[i].lon < p[w].lon ? i : w;
			e = p[i].lon > p[e].lon ? i : e;
		}
		return p.length == 0 ? new int[0] : new int[] { s, n, w, e };
	}

	String encodedLimits() {
		int[] limits = limitPoints();
		long[] ep = new long[2 * limits.length];
		for (int k = 0; k < limits.length; k++) {
			ep[2 * k] = Math.round(p[limits[k]].lat * 1e6);
			ep[2 * k + 1] = Math.round(p[limits[k]].lon * 1e6);
		}
		return Base64.getEncoder().encodeToString(Polyline.encode(ep, 2).getBytes());
	}

	/** At most about max of the points from to to, spaced evenly by distance (byTime false) or by time. */
	int[] sample(int from, int to, int max, boolean byTime) {
		List<Integer> keep = new ArrayList<Integer>();
		double[] axis = byTime ? secs : dist;
		double step = to <= from ? 0 : (axis[to] - axis[from]) / max;
		for (int i = from; i <= to; i++) {
			if (keep.isEmpty() || i == to || axis[i] - axis[keep.get(keep.size() - 1)] >= step) {
				keep.add(i);
			}
		}
		int[] r = new int[keep.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = keep.get(i);
		}
		return r;
	}

	/** Indexes of the points with an id above startId, at most max of them. */
	int[] pointsAfter(int startId, int max) {
		List<Integer> keep = new ArrayList<Integer>();
		for (int i = 0; i < p.length && keep.size() < max; i++) {
			if (p[i].id > startId) {
				keep.add(i);
			}
		}
		int[] r = new int[keep.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = keep.get(i);
		}
		return r;
	}

	/**
	 * Google-polyline style integers: zig-zag sign, 5-bit groups, +63; each value a delta from the
	 * one stride places back (stride 2 for latitude/longitude pairs).
	 */
	static class Polyline {
		static String encode(long[] values, int stride) {
			StringBuilder s = new StringBuilder();
			for (int i = 0; i < values.length; i++) {
				long d = values[i] - (i >= stride ? values[i - stride] : 0);
				long z = d < 0 ? ~(d << 1) : d << 1;
				while (z >= 0x20) {
					s.append((char) ((0x20 | (z & 0x1f)) + 63));
					z >>= 5;
				}
				s.append((char) (z + 63));
			}
			return s.toString();
		}

		static long[] decode(String s, int stride) {
			List<Long> out = new ArrayList<Long>();
			int i = 0;
			while (s != null && i < s.length()) {
				long result = 0;
				int shift = 0;
				int b;
				do {
					b = s.charAt(i++) - 63;
					result |= (long) (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20 && i < s.length());
				long previous = out.size() >= stride ? out.get(out.size() - stride) : 0;
				out.add(previous + ((result & 1) == 1 ? ~(result >> 1) : result >> 1));
			}
			long[] r = new long[out.size()];
			for (int k = 0; k < r.length; k++) {
				r[k] = out.get(k);
			}
			return r;
		}
	}
}
