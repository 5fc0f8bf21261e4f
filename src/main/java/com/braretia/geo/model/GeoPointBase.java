package com.braretia.geo.model;

public class GeoPointBase implements Coordinate {
	/**
	 * Each point is written as the latitude and then the longitude difference from the previous
	 * point, with the first point taken against 0. A null array gives "", and a null element
	 * throws.
	 */
	public static String encodePositions(Coordinate[] coordinates) {
		StringBuffer result = new StringBuffer();
		long prevLat = 0, prevLon = 0;
		if (coordinates != null) {			
			for (int i=0; i<coordinates.length; i++) {
				Coordinate position = coordinates[i];
				double latitude = position.getLatitude();
				double longitude = position.getLongitude();
				
				final long value1 = scaleToLong(latitude);
				final long value2 = scaleToLong(longitude);
				
				// Encode the differences between the points
				result.append(GeoPointBase.encodeSignedLong(value1 - prevLat));
				result.append(GeoPointBase.encodeSignedLong(value2 - prevLon));
				prevLat = value1;
				prevLon = value2;
			}
		}
		return result.toString();
	
	}
	
	/**
	 * Scales each value to thousandths with floor, e.g. 2.5 gives 2500, and then delta-encodes the
	 * results as integers.
	 */
	public static String encodeDoubles(Double[] values) {
		Integer[] milliValues = new Integer[values.length];
		for (int i=0; i<values.length; i++) {
			double value = values[i];
			milliValues[i] = new Integer(scaleToInt(value));
		}
		
		return encodeIntegers(milliValues);
	}

	public static String encodeIntegers(Integer[] values) {
		StringBuffer result = new StringBuffer();
		int prev = 0;
		for (int i=0; i<values.length; i++) {
			int value = values[i];				
			// Encode the differences between the points
			result.append(GeoPointBase.encodeSignedInt(value - prev));
			prev = value;
		}
		return result.toString();
	}
	
	/**
	 * Convert decimal degrees to fixed-point units of 1E-7 degrees
	 */
	protected static long scaleToLong(double d) {
		// floor rounds toward negative infinity, so -0.00000001 degrees gives -1, not 0.
		return (long) Math.floor(d * 1E7);
	}

	protected static double fromMilli(int value) {
		return value * 0.001;
	}
	
	protected static int scaleToInt(double d) {
		return (int) Math.floor(d * 1000);
	}	

	
	/**
	 * Convert signed integers to values that can be efficiently encoded with
	 * variable length encoding.
	 */
	protected static String encodeSignedLong(long v) {
		// Zig-zag mapping keeps small magnitudes of either sign small and non-negative, e.g. 3
		// gives 6 and -3 gives 5.
		long shifted = v << 1;
		if (v < 0) {
			shifted = ~shifted;
		}
		return encodeChunks(shifted);
	}
	
	/**
	 * Convert signed integers to values that can be efficiently encoded with
	 * variable length encoding.
	 */
	protected static String encodeSignedInt(int v) {
		int shifted = v << 1;
		if (v < 0) {
			shifted = ~shifted;
		}
		return encodeChunksInt(shifted);
	}	
	
	/**
	 * Encode a value using variable length encoding so that it can form a
	 * compact string.
	 */
	protected static String encodeChunks(long v) {
		StringBuffer result = new StringBuffer();
		// Emits 5 bits per char, low bits first. Non-final chunks carry 0x20, and +63 keeps chars
		// printable, e.g. 40 gives "g@".
		while (v >= 0x20) {
			long nextValue = (0x20 | (v & 0x1f)) + 63;
			result.append((char) (nextValue));
			v = v >> 5;
		}
		v += 63;
		result.append((char) (v));
		return result.toString();
	}	
	
	/**
	 * Encode a value using variable length encoding so that it can form a
	 * compact string.
	 */
	protected static String encodeChunksInt(int v) {
		StringBuffer result = new StringBuffer();
		while (v >= 0x20) {
			int nextValue = (0x20 | (v & 0x1f)) + 63;
			result.append((char) (nextValue));
			v = v >> 5;
		}
		v += 63;
		result.append((char) (v));
		return result.toString();
	}	
    

	protected final static double square(double a) { return a * a; }
    
    /** Polar radius in metres */
    private static final double POLAR_RADIUS = 6357000.0;

    /** Equatorial radius in metres */
    private static final double EQUATORIAL_RADIUS = 6378000.0;
  
    /** intermediate value 1 */
    private static final double E = Math.sqrt(1.0 - square(POLAR_RADIUS / EQUATORIAL_RADIUS));

    /** intermediate value 2 */
    private static final double E2 = Math.sqrt(1.0 - square(E));
    
    /**
     * lat is in radians, as it is passed to Math.sin.
     */
    protected final static double earthRadiusAt(double lat) {
        return (EQUATORIAL_RADIUS * E2) / (1.0 - square(E * Math.sin(lat)));
    }
    
    /**
     * Convert degress to radians
     */
    protected final static double degreesToRadians(double degrees) {
        // e.g. 180 degrees gives PI.
        return (2.0 * Math.PI * degrees / 360.0);
    }
    
    /**
     * Convert radians to degrees
     */
    protected final static double radiansToDegrees(double radians) {
        return (360.0 * radians / (2.0 * Math.PI));
    }

	protected double latitude;
	protected double longitude;

	public GeoPointBase() {
		super();
	}

	public void setLatitude(double lat) {
		latitude = lat;
	}

	public void setLongitude(double lng) {
		longitude = lng;
	}
	
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
	

	/**
	 * Override <code>Object.toString()</code> to get a string
	 * representation of the object.
	 */
	public String toString() {
		String info = "Position Lat " + latitude + " Lon "
				+ longitude;
		return info;
	}
}
