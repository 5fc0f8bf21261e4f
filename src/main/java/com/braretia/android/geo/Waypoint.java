package com.braretia.android.geo;

/**
 * A point TrackManager builds from a location fix or a sensor reading and queues until the track
 * stores it. Its values sit in the fields of the stored columns (see TrackSampleTable).
 */
public class Waypoint extends Summary {

    /**
     * Metres from the previous point; not stored.
     */
    float segmentDistance;
}
