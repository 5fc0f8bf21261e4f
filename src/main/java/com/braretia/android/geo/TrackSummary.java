/*
 * Adds fitness measurements to a geographic point and supplies static helpers that decode encoded
 * strings and measure ground distance between points. Subclasses choose a database table through
 * createWriter, and exportTo uses that table to insert the object. The three decoders share one
 * scheme of variable-length, sign-folded deltas, and decodeTrackPoints turns pairs of them into
 * points. geodesicDistance tries the ellipsoidal Vincenty method first and falls back to
 * haversine, and computeSpeed divides that distance by elapsed time.
 */
package com.braretia.android.geo;

import com.braretia.android.GeoPoint;
import com.braretia.android.database.DatabaseManager;
import com.braretia.android.database.TrackSampleTable;
import com.braretia.geo.model.Coordinate;

import java.util.ArrayList;
import java.util.Collection;

public abstract class TrackSummary extends GeoPoint {
    protected int ascent;
    protected int cadence;
    protected int maxCadence;
    protected int maxHeartRate;
    protected int minSpeed;
    protected double maxSpeed;
    protected double distance;
    protected double altitude;
    protected double minElevation;
    protected long startTime;
    protected long endTime;
    /**
     * computeSpeed reads elapsedTime as milliseconds, dividing the difference by 1000.0 to get
     * seconds.
     */
    protected long elapsedTime;
    protected int lapIndex;
    protected int sampleCount;

    /**
     * Speed is geodesic metres between the two samples over the seconds between them; for example,
     * 50 m with elapsed times 10000 ms apart gives 50 / 10.0 = 5.
     */
    public static double computeSpeed(Summary reference, Summary current) {
        long elapsedDiff;

        elapsedDiff = current.getElapsedTime() - reference.getElapsedTime();

        // Equal elapsed times would divide by zero, so that case returns the reference's distance
        // field instead.
        if (elapsedDiff != 0) {
            return (TrackSummary.geodesicDistance(reference, current) / (elapsedDiff / 1000.0));
        }

        return reference.getDistance();
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Each subclass decides the table through createWriter, and this method inserts the whole
     * object there.
     */
    public void exportTo(DatabaseManager manager) {
        TrackSampleTable writer = createWriter(manager);

        writer.insert(this);
    }

    public int getLapIndex() {
        return lapIndex;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public double getDistance() {
        return distance;
    }

    public void setMinElevation(double minElevation) {
        this.minElevation = minElevation;
    }

    public void setMinSpeed(int minSpeed) {
        this.minSpeed = minSpeed;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxCadence(int maxCadence) {
        this.maxCadence = maxCadence;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setAscent(int ascent) {
        this.ascent = ascent;
    }

    public int getCadence() {
        return cadence;
    }

    public void setLapIndex(int lapIndex) {
        this.lapIndex = lapIndex;
    }

    public int getMinSpeed() {
        return minSpeed;
    }

    public int getMaxCadence() {
        return maxCadence;
    }

    public int getAscent() {
        return ascent;
    }

    public double getAltitude() {
        return altitude;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public double getMinElevation() {
        return minElevation;
    }

    protected abstract TrackSampleTable createWriter(DatabaseManager manager);

    /**
     * Each value is a run of characters, each minus 63: the low 5 bits are payload, added least
     * significant first, and 0x20 marks that another character follows. An odd result is negative
     * (~(r >> 1)), an even one positive (r >> 1), and each value is a delta added to a running
     * sum. For example, "A@" gives b = 2, so +1, then b = 1, so -1, which returns [1, 0]. An empty
     * string gives an empty list, and a final character that still carries 0x20 makes charAt run
     * past the end and throw.
     */
    public static Collection decodeIntegers(String inputValue) {
        int b;
        int result;
        int shift;
        int dlat;
        int lat = 0;
        int inputStringLength = inputValue.length();
        int index = 0;
        Collection result1 = new ArrayList();
        while (index < inputStringLength) {
            result = 0;
            shift = 0;
            do {
                b = inputValue.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            dlat = ((result & 1) == 1 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            result1.add(new Integer(lat));
        }
        return result1;
    }

    /**
     * Same decoding as decodeIntegers, but each running sum is passed through fromMilli before
     * being boxed.
     */
    public static Collection decodeDoubles(String inputValue) {
        int b;
        int result;
        int dlat;
        int lat = 0;
        int inputStringLength = inputValue.length();
        int index = 0;
        Collection result1 = new ArrayList();
        while (index < inputStringLength) {
            result = 0;
            int result2 = 0;
            do {
                b = inputValue.charAt(index++) - 63;
                result |= (b & 0x1f) << result2;
                result2 += 5;
            } while (b >= 0x20);
            dlat = ((result & 1) == 1 ? ~(result >> 1) : (result >> 1));
            // Deltas are summed as integers, so each output value is exact before any conversion.
            lat += dlat;

            // fromMilli is applied to the integer running sum, so conversion rounding does not
            // build up from one value to the next.
            result1.add(new Double(fromMilli(lat)));
        }
        return result1;
    }

    /**
     * Reads values two at a time, latitude then longitude, each a delta on its own running total
     * in microdegrees. The shifts use long arithmetic (0x1fL) so that large payloads do not
     * overflow an int. Input that ends after a latitude without its longitude throws from charAt.
     */
    public static Collection decodeTrackPoints(String encodedValues) {
        int b;
        long result;
        TrackSummary track;
        long latitude = 0;
        long longitude = 0;
        int index = 0;
        Collection result2;
        int len = encodedValues.length();
        int result1 = 0;
        result2 = new ArrayList();

        while (index < len) {
            result = 0;
            result1 = 0;
            do {
                b = encodedValues.charAt(index++) - 63;
                result |= (b & 0x1fL) << result1;
                result1 += 5;
            } while (b >= 0x20);

            latitude += (result & 1) == 1 ? ~(result >> 1) : (result >> 1);

            // The shift and accumulator must be reset before the longitude value, or the
            // latitude's bits would leak into it.
            result1 = 0;
            result = 0;
            do {
                b = encodedValues.charAt(index++) - 63;
                result |= (b & 0x1fL) << result1;
                result1 += 5;
            } while (b >= 0x20);
            longitude += (result & 1) == 1 ? ~(result >> 1) : (result >> 1);

            // Each decoded point carries only latitude and longitude; its other fields keep their
            // defaults.
            track = new Summary();
            track.setLatitude(microdegreesToDegrees(latitude));
            track.setLongitude(microdegreesToDegrees(longitude));
            result2.add(track);
        }
        return result2;
    }

    /**
     * Scales by one millionth; for example, 47500000 becomes 47.5.
     */
    protected static double microdegreesToDegrees(long microdegrees) {
        return microdegrees * 0.000001;
    }

    /**
     * Great-circle distance: a is the haversine of the central angle and c the angle itself. c is
     * multiplied by the radius earthRadiusAt returns for the mean latitude.
     */
    private static double haversineDistance(Coordinate from, Coordinate to) {
        double toLatRad = degreesToRadians(to.getLatitude());
        double fromLatRad = degreesToRadians(from.getLatitude());
        // The sign of the longitude difference does not matter, because only the square of its
        // half-angle sine is used.
        double deltaLonRad = degreesToRadians(from.getLongitude()) - degreesToRadians(to.getLongitude());

        double dSqrPhi = square(Math.sin((fromLatRad - toLatRad) / 2));
        double dSqrLambda = square(Math.sin(deltaLonRad / 2));
        double cosPhiCosPhi = Math.cos(fromLatRad) * Math.cos(toLatRad);
        double a = dSqrPhi + (cosPhiCosPhi) * (dSqrLambda);
        double c = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a));

        return c * earthRadiusAt((fromLatRad + toLatRad) / 2.0);
    }

    /**
     * Vincenty's inverse formula on the WGS-84 ellipsoid, so the result is in metres like a and b.
     * Lambda is refined until it changes by at most 1e-12; nearly antipodal points may not
     * converge and then return NaN.
     */
    private static double vincentyDistance(Coordinate from, Coordinate to) {
        double a = 6378137;
        double f = 1 / 298.257223563; //WGS-84 ellipsiod
        double b = 6356752.3142;
        double deltaLonRad = degreesToRadians((to.getLongitude() - from.getLongitude()));
        double U1 = Math.atan((1 - f) * Math.tan(degreesToRadians(from.getLatitude())));
        double U2 = Math.atan((1 - f) * Math.tan(degreesToRadians(to.getLatitude())));
        double sinU1 = Math.sin(U1), cosU1 = Math.cos(U1);
        double sinU2 = Math.sin(U2), cosU2 = Math.cos(U2);
        double cosSqrAlpha;
        double sinSigma;
        double cosSigma;
        double cos2SigmaM;
        double sigma;

        double lambda = deltaLonRad;
        double lambdaP;
        // The pre-decrement in the loop condition allows at most 100 passes, and the counter
        // reaches 0 only when the last pass still had not converged.
        double iterationLimit = 100;
        do {
            double sinLambda = Math.sin(lambda);
            double cosLambda = Math.cos(lambda);
            sinSigma = Math.sqrt((cosU2 * sinLambda) * (cosU2 * sinLambda) +
                    (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda) * (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda));
            if (sinSigma == 0) return 0;  // co-incident points
            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
            sigma = Math.atan2(sinSigma, cosSigma);
            double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
            cosSqrAlpha = 1 - sinAlpha * sinAlpha;
            cos2SigmaM = cosSigma - 2 * sinU1 * sinU2 / cosSqrAlpha;
            if (Double.isNaN(cos2SigmaM)) cos2SigmaM = 0;  // equatorial line: alpha = 90
            double C = f / 16 * cosSqrAlpha * (4 + f * (4 - 3 * cosSqrAlpha));
            lambdaP = lambda;
            lambda = deltaLonRad + (1 - C) * f * sinAlpha *
                    (sigma + C * sinSigma * (cos2SigmaM + C * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
        } while (Math.abs(lambda - lambdaP) > 1e-12 && --iterationLimit > 0);

        if (iterationLimit == 0) {
            return Double.NaN;  // signal failure
        }

        // uSqr and the series coefficients A and B correct the auxiliary-sphere arc sigma for the
        // ellipsoid's flattening.
        double uSqr = cosSqrAlpha * (a * a - b * b) / (b * b);
        double A = 1 + uSqr / 16384 * (4096 + uSqr * (-768 + uSqr * (320 - 175 * uSqr)));
        double B = uSqr / 1024 * (256 + uSqr * (-128 + uSqr * (74 - 47 * uSqr)));
        double deltaSigma = B * sinSigma * (cos2SigmaM + B / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM) -
                (B / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM))));

        double s = b * A * (sigma - deltaSigma);

        return s;
    }

    /**
     * NaN from Vincenty means no convergence, and only in that case is the spherical haversine
     * estimate returned.
     */
    public static double geodesicDistance(Coordinate from, Coordinate to) {
        double distance = vincentyDistance(from, to);

        return Double.isNaN(distance) ? haversineDistance(from, to) : distance;
    }
}
