/*
 * Checks GeoPointBase's text encodings. encodeDoubles writes each value in thousandths, as the
 * difference from the value before it. encodePositions writes each point's latitude and then
 * longitude in 1E-7 degrees, as differences from the previous point, using encodeSignedLong for
 * each number.
 */
package com.braretia.geo.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeoPointBaseTest {

	@Test
	public void encodesThousandthsAsZigZagDeltaChunks() {
		// 2500, then no change, then one thousandth less: "g{C" + "?" + "@"
		assertEquals("g{C?@", GeoPointBase.encodeDoubles(new Double[] { 2.5, 2.5, 2.499 }));
	}

	@Test
	public void encodesPositionsAgainstThePreviousPoint() {
		GeoPointBase first = new GeoPointBase();
		first.setLatitude(0.0005);
		first.setLongitude(-0.0005);
		GeoPointBase second = new GeoPointBase();
		second.setLatitude(0.0005);
		second.setLongitude(0);
		// 5000 and -5000 in 1E-7 degrees, then 0 and +5000
		String firstPart = GeoPointBase.encodeSignedLong(5000) + GeoPointBase.encodeSignedLong(-5000);
		// The first point is encoded against zero, so its differences are its own values; the
		// second differs only in longitude, so a zero latitude difference comes before
		// encodeSignedLong(5000).
		assertEquals(firstPart + "?" + GeoPointBase.encodeSignedLong(5000),
				GeoPointBase.encodePositions(new Coordinate[] { first, second }));
		// A null array encodes to an empty string instead of failing.
		assertEquals("", GeoPointBase.encodePositions(null));
	}
}
