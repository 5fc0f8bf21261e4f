/*
 * Plain value holder for one track summary: scalar stats for speed, altitude, heart rate,
 * duration, distance, ascent and descent, most beside a preformatted display string, plus chart
 * series with their label arrays. It does no computing or formatting; every value is stored and
 * returned as passed in, so whoever fills it decides units and keeps numbers and texts consistent.
 * TrackCollection keeps a list of these for one page of results.
 */
package com.braretia.android.xml.data;

public class TrackSummary {

	String name;
	int lapCount;
	/**
	 * Most numeric stats sit next to a Text field holding its display string. The two are set
	 * independently, so a caller changing maxSpeed must also set maxSpeedText if the shown text
	 * should follow.
	 */
	String maxSpeedText;
	double maxSpeed;
	String avgSpeedText;
	double avgSpeed;
	String maxAltitudeText;
	double maxAltitude;
	String minAltitudeText;
	double minAltitude;
	/**
	 * Heart-rate getters return 0.0 when no setter has run, the same as for any other unset stat.
	 */
	String maxHeartRateText;
	double maxHeartRate;
	String minHeartRateText;
	double minHeartRate;
	String avgHeartRateText;
	double avgHeartRate;

	/**
	 * Duration and time values are doubles whose unit is chosen by the caller; startDateText and
	 * endDateText are separate display strings, not derived from startTime and endTime.
	 */
	String totalDurationText;
	double totalDuration;
	double movingDuration;
	String movingDurationText;
	String startDateText;
	double startTime;
	String endDateText;
	double endTime;
	String summaryText;

	/**
	 * Each series pairs with the labels array declared after it. Nothing checks that a series and
	 * its labels have the same length, and arrays are stored by reference, so edits to an array
	 * after passing it in show through the getter.
	 */
	double[] speedSeries;
	String[] speedLabels;
	double[] altitudeSeries;
	String[] altitudeLabels;
	double[] durationSeries;
	String[] durationLabels;
	double[] distanceSeries;
	String[] distanceLabels;
	double[] heartRateSeries;
	String[] heartRateLabels;
	double[] paceSeries;
	String[] paceLabels;
	double[] cadenceSeries;
	String[] cadenceLabels;
	/**
	 * A label array with no numeric series of its own.
	 */
	String[] splitLabels;

	/**
	 * Stored as given; unlike TrackData.setSport_type, no string parsing happens here.
	 */
	int sportTypeId;
	double totalDistance;
	double totalAscent;
	double totalDescent;
	String totalDistanceText;
	String totalAscentText;
	String totalDescentText;

	/**
	 * Leaves every number at 0 and every string and array at null until the matching setter runs.
	 */
	public TrackSummary() {
	}

	/**
	 * Returns totalDistance, the value stored by setTotalDistance; the class has no other distance
	 * field.
	 */
	public double getDistance() {
		return totalDistance;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setAvgHeartRate(double avgHeartRate) {
		this.avgHeartRate = avgHeartRate;
	}

	public double getAvgHeartRate() {
		return avgHeartRate;
	}

	public void setMaxHeartRate(double maxHeartRate) {
		this.maxHeartRate = maxHeartRate;
	}

	public double getMaxHeartRate() {
		return maxHeartRate;
	}

	public void setMinHeartRate(double minHeartRate) {
		this.minHeartRate = minHeartRate;
	}

	public double getMinHeartRate() {
		return minHeartRate;
	}

	public void setAvgHeartRateText(String avgHeartRateText) {
	    this.avgHeartRateText = avgHeartRateText;
    }

	public String getAvgHeartRateText() {
		return avgHeartRateText;
	}

	public void setMaxHeartRateText(String maxHeartRateText) {
	    this.maxHeartRateText = maxHeartRateText;
    }

	public String getMaxHeartRateText() {
		return maxHeartRateText;
	}

	public void setMinHeartRateText(String minHeartRateText) {
	    this.minHeartRateText = minHeartRateText;
    }

	public String getMinHeartRateText() {
		return minHeartRateText;
	}

	public void setAvgSpeed(double avgSpeed) {
		this.avgSpeed = avgSpeed;
	}

	public double getAvgSpeed() {
		return avgSpeed;
	}

	public void setMaxSpeed(double maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public double getMaxSpeed() {
		return maxSpeed;
	}

	/**
	 * Minimum and maximum altitude are stored separately; nothing checks that the minimum does not
	 * exceed the maximum.
	 */
	public double getMinAltitude() {
		return minAltitude;
	}

	public void setMinAltitude(double minAltitude) {
		this.minAltitude = minAltitude;
	}

	public double getMaxAltitude() {
		return maxAltitude;
	}

	public void setMaxAltitude(double maxAltitude) {
		this.maxAltitude = maxAltitude;
	}

	public void setLapCount(int lapCount) {
		this.lapCount = lapCount;
	}

	public int getSportTypeId() {
	    return sportTypeId;
    }

	public void setSportTypeId(int sportTypeId) {
	    this.sportTypeId = sportTypeId;
    }

	public String getMaxSpeedText() {
		return maxSpeedText;
	}

	public void setMaxSpeedText(String maxSpeedText) {
		this.maxSpeedText = maxSpeedText;
	}

	public String getAvgSpeedText() {
		return avgSpeedText;
	}

	public void setAvgSpeedText(String avgSpeedText) {
		this.avgSpeedText = avgSpeedText;
	}

	public String getMaxAltitudeText() {
		return maxAltitudeText;
	}

	public void setMaxAltitudeText(String maxAltitudeText) {
		this.maxAltitudeText = maxAltitudeText;
	}

	public String getMinAltitudeText() {
		return minAltitudeText;
	}

	public void setMinAltitudeText(String minAltitudeText) {
		this.minAltitudeText = minAltitudeText;
	}

	public String getStartDateText() {
		return startDateText;
	}

	public void setStartDateText(String startDateText) {
		this.startDateText = startDateText;
	}

	/**
	 * startTime and endTime are independent; nothing checks that endTime comes after startTime.
	 */
	public double getStartTime() {
		return startTime;
	}

	public void setStartTime(double startTime) {
		this.startTime = startTime;
	}

	public String getEndDateText() {
		return endDateText;
	}

	public void setEndDateText(String endDateText) {
		this.endDateText = endDateText;
	}

	public double getEndTime() {
		return endTime;
	}

	public void setEndTime(double endTime) {
		this.endTime = endTime;
	}

	/**
	 * Read back through getDistance, not through a getter named after this field.
	 */
	public void setTotalDistance(double totalDistance) {
		this.totalDistance = totalDistance;
	}

	public String getTotalDistanceText() {
		return totalDistanceText;
	}

	public void setTotalDistanceText(String distanceText) {
		this.totalDistanceText = distanceText;
	}

	public String getTotalAscentText() {
		return totalAscentText;
	}

	public void setTotalAscentText(String ascentText) {
		this.totalAscentText = ascentText;
	}

	public String getTotalDescentText() {
		return totalDescentText;
	}

	public void setTotalDescentText(String descentText) {
		this.totalDescentText = descentText;
	}

	public String getTotalDurationText() {
		return totalDurationText;
	}

	public void setTotalDurationText(String durationText) {
		this.totalDurationText = durationText;
	}

	public String getMovingDurationText() {
		return movingDurationText;
	}

	public void setMovingDurationText(String updateDurationText) {
		this.movingDurationText = updateDurationText;
	}

	public void setSummaryText(String summaryText) {
		this.summaryText = summaryText;
	}

	public String getSummaryText() {
		return summaryText;
	}

	/**
	 * Pace has only a series and labels here, with no scalar value or display text of its own.
	 */
	public void setPaceSeries(double[] paceSeries) {
		this.paceSeries = paceSeries;
	}

	public double[] getPaceSeries() {
		return paceSeries;
	}

	public void setPaceLabels(String[] paceLabels) {
		this.paceLabels = paceLabels;
	}

	public String[] getPaceLabels() {
		return paceLabels;
	}

	public double[] getSpeedSeries() {
		return speedSeries;
	}

	public void setSpeedSeries(double[] speedSeries) {
		this.speedSeries = speedSeries;
	}

	public void setSpeedLabels(String[] speedLabels) {
		this.speedLabels = speedLabels;
	}

	public String[] getSpeedLabels() {
		return speedLabels;
	}

	public void setAltitudeSeries(double[] altitudeSeries) {
		this.altitudeSeries = altitudeSeries;
	}

	public double[] getAltitudeSeries() {
		return altitudeSeries;
	}

	public void setAltitudeLabels(String[] altitudeLabels) {
		this.altitudeLabels = altitudeLabels;
	}

	public String[] getAltitudeLabels() {
		return altitudeLabels;
	}

	public void setDurationSeries(double[] durationSeries) {
		this.durationSeries = durationSeries;
	}

	public double[] getDurationSeries() {
		return durationSeries;
	}

	public void setDurationLabels(String[] durationLabels) {
		this.durationLabels = durationLabels;
	}

	public String[] getDurationLabels() {
		return durationLabels;
	}

	public void setDistanceSeries(double[] distanceSeries) {
		this.distanceSeries = distanceSeries;
	}

	public double[] getDistanceSeries() {
		return distanceSeries;
	}

	public void setDistanceLabels(String[] distanceLabels) {
		this.distanceLabels = distanceLabels;
	}

	public String[] getDistanceLabels() {
		return distanceLabels;
	}

	/**
	 * Cadence likewise has only a series and labels, with no scalar value.
	 */
	public void setCadenceSeries(double[] cadenceSeries) {
		this.cadenceSeries = cadenceSeries;
	}

	public double[] getCadenceSeries() {
		return cadenceSeries;
	}

	public void setCadenceLabels(String[] cadenceLabels) {
		this.cadenceLabels = cadenceLabels;
	}

	public String[] getCadenceLabels() {
		return cadenceLabels;
	}

	public void setHeartRateSeries(double[] heartRateSeries) {
		this.heartRateSeries = heartRateSeries;
	}

	public double[] getHeartRateSeries() {
		return heartRateSeries;
	}

	public void setHeartRateLabels(String[] heartRateLabels) {
		this.heartRateLabels = heartRateLabels;
	}

	public String[] getHeartRateLabels() {
		return heartRateLabels;
	}

	/**
	 * Ascent and descent numbers pair with totalAscentText and totalDescentText, which are set
	 * through their own setters.
	 */
	public void setTotalAscent(double totalAscent) {
		this.totalAscent = totalAscent;
	}

	public double getTotalAscent() {
		return totalAscent;
	}

	public void setTotalDescent(double totalDescent) {
		this.totalDescent = totalDescent;
	}

	public double getTotalDescent() {
		return totalDescent;
	}

	public void setSplitLabels(String[] splitLabels) {
		this.splitLabels = splitLabels;
	}

	public String[] getSplitLabels() {
		return splitLabels;
	}

	/**
	 * Numeric counterpart of totalDurationText; the two are set separately.
	 */
	public void setTotalDuration(double totalDuration) {
	    this.totalDuration = totalDuration;
    }

	public double getTotalDuration() {
	    return totalDuration;
    }

	/**
	 * Numeric counterpart of movingDurationText; nothing relates it to totalDuration.
	 */
	public void setMovingDuration(double movingDuration) {
	    this.movingDuration = movingDuration;
    }

	public double getMovingDuration() {
	    return movingDuration;
    }
}
