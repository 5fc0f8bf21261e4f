/*
 * Accumulates a lap's summaries into a Segment keyed by the lap index, with the lap end time set
 * at construction.
 */
package com.braretia.android.geo;

public class LapAccumulator extends Accumulator {


	public LapAccumulator(int lapIndex, long endTime) {
		point = new Segment();
		key = lapIndex;

        point.setEndTime(endTime);
	}

	@Override
	public void accumulate(TrackSummary summary) {
		// The first summary is copied field by field. Later ones only raise each field, so every
		// copied field ends as the largest value seen, minSpeed and minElevation included.
		// Example: distances 120 then 80 leave 120.
		if(count == 0){
			point.altitude = summary.altitude;
			point.distance = summary.distance;
			point.maxSpeed = summary.maxSpeed;
			point.cadence = summary.cadence;
			point.minSpeed = summary.minSpeed;
			point.maxCadence = summary.maxCadence;
			point.ascent = summary.ascent;
			point.maxHeartRate = summary.maxHeartRate;
			point.minElevation = summary.minElevation;
		} else {
			if(point.distance < summary.distance){
				point.distance = summary.distance;
			}
			if(point.altitude < summary.altitude){
				point.altitude = summary.altitude;
			}
			if(point.cadence < summary.cadence){
				point.cadence = summary.cadence;
			}
			if(point.minSpeed < summary.minSpeed){
				point.minSpeed = summary.minSpeed;
			}
			if(point.maxCadence < summary.maxCadence){
				point.maxCadence = summary.maxCadence;
			}
			if(point.ascent < summary.ascent){
				point.ascent = summary.ascent;
			}
			if(point.maxHeartRate < summary.maxHeartRate){
				point.maxHeartRate = summary.maxHeartRate;
			}
			if(point.minElevation < summary.minElevation){
				point.minElevation = summary.minElevation;
			}
			if(point.maxSpeed < summary.maxSpeed){
				point.maxSpeed = summary.maxSpeed;
			}
		}

		// count rises even when nothing changed; this moves later calls into the raising branch
		// and makes isEmpty false.
		count ++;
	}

}
