/*
 * Folds a stream of track samples into one lap's statistics object, with one accumulate call per
 * sample in arrival order; the count, key and point fields it uses come from Accumulator.
 */
package com.braretia.android.geo;

public class AverageSummary extends Accumulator {
    /**
     * Keys the accumulator by lap index and stamps the lap's end time before any sample is added.
     */
    public AverageSummary(int lapIndex, long endTime) {
        point = new LapStatistics();
        key = lapIndex;
        point.setEndTime(endTime);
    }

    @Override
    public void accumulate(TrackSummary p) {
        // The first sample seeds every field, so later comparisons and averages start from real
        // values instead of defaults.
        if (count == 0) {
            point.distance = p.distance;

            point.maxHeartRate = p.maxHeartRate;
            point.setLatitude(p.getLatitude());
            point.setLongitude(p.getLongitude());
            point.altitude = p.altitude;
            point.minSpeed = p.minSpeed;
            point.maxCadence = p.maxCadence;
            point.maxSpeed = p.maxSpeed;
            point.minElevation = p.minElevation;
        } else {
            // Heart rate, distance, cadence and maximum speed each keep the largest value seen so
            // far.
            if (point.maxHeartRate < p.maxHeartRate) {
                point.maxHeartRate = p.maxHeartRate;
            }

            if (point.distance < p.distance) {
                point.distance = p.distance;
            }

            if (point.minSpeed < p.minSpeed) {
                point.minSpeed = p.minSpeed;
            }

            if (point.maxCadence < p.maxCadence) {
                point.maxCadence = p.maxCadence;
            }

            if (point.maxSpeed < p.maxSpeed) {
                point.maxSpeed = p.maxSpeed;
            }

            if (point.minElevation < p.minElevation) {
                point.minElevation = p.minElevation;
            }

            // Running mean: old + (new - old) / (count + 1). For example, with count 1, a mean of
            // 10 and a new latitude of 14, the result is 10 + 4 / 2 = 12.
            point.setLatitude(point.getLatitude() + ((p.getLatitude() - point.getLatitude()) / (float) (count + 1)));
            point.setLongitude(point.getLongitude() + ((p.getLongitude() - point.getLongitude()) / (float) (count + 1)));
            point.altitude = point.altitude + ((p.altitude - point.altitude) / (float) (count + 1));
        }

        count++;
    }
}
