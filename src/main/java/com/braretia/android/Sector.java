package com.braretia.android;

import com.google.android.gms.maps.model.LatLng;

public class Sector {
	public LatLng tip, origin,leftPoint,rightPoint;

	/**
	 * The argument order is right point then left point, which is not the order the fields are
	 * declared in.
	 */
	public Sector(LatLng tip, LatLng origin,LatLng rightPoint,LatLng leftPoint) {
		this.tip = tip;
		this.origin = origin;
		this.rightPoint = rightPoint;
		this.leftPoint = leftPoint;
		
	}
	
	/**
	 * Distances are divided by this radius to get the angular distance in radians.
	 */
	private static final double R = 6378000.00; //radius of the earth in meters..

	
	protected final static double toRadians(double degrees) {
		return (2*Math.PI*degrees)/360.00;
	}
	
	protected final static double toDegrees(double radians) {
		return (360.00*radians)/(2*Math.PI);
	}
	
	/**
	 * Point reached from source when travelling the given distance along a great circle
	 * with the given initial bearing.
	 * @param degrees initial bearing in degrees
	 * @param source start point
	 * @param distance distance in meters
	 * @return the destination point
	 */
	public static LatLng destination(double degrees, LatLng source,double distance) {
		
		double radLat = toRadians(source.latitude);
		double radLng = toRadians( source.longitude );
		double brng = toRadians(degrees);
		
		
		// The angular distance is distance/R. For example, 6378 m gives 0.001 rad.
		double destY = Math.asin( Math.sin( radLat) * Math.cos( distance/R) +
	             Math.cos( radLat) * Math.sin( distance/R) * Math.cos( brng));
	        double destX = radLng + Math.atan2(Math.sin( brng)*Math.sin( distance/R)*Math.cos( radLat),
	                 						Math.cos( distance/R) - Math.sin( radLat)* Math.sin( destY )
	                 						);
	        
	        destY = toDegrees(destY);
	        destX = toDegrees(destX);
	        
	        return new LatLng(destY,destX);
	}
	
	/**
	 * Builds a sector around source: the tip lies along the given bearing, the right and
	 * left points lie 120 degrees to either side, all at the given distance.
	 * @param earlyPart bearing of the tip in degrees
	 * @param source center of the sector
	 * @param distance distance in meters
	 * @return the sector
	 */
	public static Sector sectorAt(int earlyPart,LatLng source, double distance) {
		
		// compute the tip of the sector..
		if ( earlyPart < 0 ) {
			// A negative bearing from -360 to -1 is moved into [0, 360) before any point is
			// computed.
			earlyPart+=360;
		}
		LatLng tipPoint = destination(earlyPart,source,distance);
		
		
		// wrap the right bearing back into range
		int rbearing = earlyPart + 120;
		// A result of exactly 360 is kept as is. The sine and cosine in destination treat it the
		// same as 0.
		if ( rbearing  > 360 ) {
			rbearing -= 360;
		}
		LatLng rightPoint = destination(rbearing, source, distance);
		
		
		// now go left and compensate to positive..
		int lbearing = earlyPart - 120;
		// A tip bearing of 30 gives 30 - 120 = -90, which is stored as 270.
		if ( lbearing < 0) {
			lbearing += 360;
		}
		
		LatLng leftPoint = destination(lbearing,source,distance);
		
		
		return new Sector(tipPoint,source,rightPoint,leftPoint);
	}

}
