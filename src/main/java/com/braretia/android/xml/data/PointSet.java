/*
 * Collects encoded per-point track series from named attributes and turns them into TrackSummary
 * objects. applyAttribute routes each attribute name to a field and stores the raw Base64 text;
 * only "id" is parsed at once. unpackPoints must run after those attributes are set. It
 * Base64-decodes the point string into TrackSummary objects, decodes each series into an array,
 * and copies entry i onto point i. Four series are optional and are skipped when absent; the other
 * six must all be present for any per-point value to be written.
 */
package com.braretia.android.xml.data;

import android.util.Log;

import com.braretia.android.geo.TrackSummary;
import com.braretia.android.xml.ParseUtils;
import com.braretia.geo.model.Base64Decoder;

import java.util.ArrayList;
import java.util.Collection;

public class PointSet {

	protected int sectionId;
	protected String encodedPoints;
	protected String pointIds;
	protected String extras;
	protected String speeds;
	protected String bearings;
	protected String times;
	protected String distances;
	protected String cadences;
	protected String heartRates;
	protected String breathingRates;
	protected String skinTemps;

	

	public void setSectionId(int id) {
		sectionId = id;
	}
	
	public void setEncodedPoints(String ep) {
		encodedPoints = ep;
	}

	/**
	 * Unknown names are ignored, and a null name throws NullPointerException. Only "id" is parsed
	 * here; every other value is stored as raw Base64 text for unpackPoints to decode.
	 */
	public void applyAttribute(String name, String value) {
		if(name.equals("id"))
			setSectionId(ParseUtils.parseInt(value));
		else if(name.equals("ep"))
			setEncodedPoints(value);		
		else if(name.equals("pids"))
			setPointIds(value);	
		else if(name.equals("extra"))
			setExtras(value);	
		else if(name.equals("speed"))
			setSpeeds(value);
		else if(name.equals("bearing"))
			setBearings(value);
		else if(name.equals("time"))
			setTimes(value);
		else if(name.equals("distance"))
			setDistances(value);
		else if(name.equals("cadence"))
			setCadences(value);
		else if(name.equals("heartRate"))
			setHeartRates(value);
		else if(name.equals("breathingRate"))
			setBreathingRates(value);
		else if(name.equals("skinTemp"))
			setSkinTemps(value);
	}

	public Collection unpackPoints(int startPointId) {
		Collection dataPoints = new ArrayList();
		Collection<TrackSummary> points;
		try {
			// If encodedPoints is null or not valid Base64, the exception is logged and the empty
			// dataPoints list is returned instead.
			points = com.braretia.android.geo.TrackSummary.decodeTrackPoints(Base64Decoder.decodeToString(encodedPoints));
		}
		catch(Exception e) {
			Log.e("TrackSection", "failed unpacking tracksection", e);
			return dataPoints;
		}
			
		try {
			// These six series have no null check, so a missing one throws here. The catch below
			// then leaves the decoded points without any per-point values.
			Integer[] pointIds2 = (Integer[]) com.braretia.android.geo.TrackSummary.decodeIntegers(Base64Decoder.decodeToString(pointIds)).toArray(new Integer[0]);
			Integer[] extras2 = (Integer[]) com.braretia.android.geo.TrackSummary.decodeIntegers(Base64Decoder.decodeToString(extras)).toArray(new Integer[0]);
			Double[] speeds2 = (Double[]) com.braretia.android.geo.TrackSummary.decodeDoubles(Base64Decoder.decodeToString(speeds)).toArray(new Double[0]);
			Integer[] bearings2 = (Integer[]) com.braretia.android.geo.TrackSummary.decodeIntegers(Base64Decoder.decodeToString(bearings)).toArray(new Integer[0]);
			Integer[] times2 = (Integer[]) com.braretia.android.geo.TrackSummary.decodeIntegers(Base64Decoder.decodeToString(times)).toArray(new Integer[0]);
			Integer[] distances2 = (Integer[]) com.braretia.android.geo.TrackSummary.decodeIntegers(Base64Decoder.decodeToString(distances)).toArray(new Integer[0]);
			
			// The four sensor series are optional; when one is absent its array stays null and the
			// matching setter is never called.
			Integer[] cadences2 = null;
			if(cadences != null)
				cadences2 = (Integer[]) com.braretia.android.geo.TrackSummary.decodeIntegers(Base64Decoder.decodeToString(cadences)).toArray(new Integer[0]);
			
			Integer[] heartRates2 = null;
			if(heartRates != null)
				heartRates2 = (Integer[]) com.braretia.android.geo.TrackSummary.decodeIntegers(Base64Decoder.decodeToString(heartRates)).toArray(new Integer[0]);

			Double[] breathingRates2 = null;
			if(breathingRates != null)
				breathingRates2 = (Double[]) com.braretia.android.geo.TrackSummary.decodeDoubles(Base64Decoder.decodeToString(breathingRates)).toArray(new Double[0]);
			
			Double[] skinTemps2 = null;
			if(skinTemps != null)
				skinTemps2 = (Double[]) com.braretia.android.geo.TrackSummary.decodeDoubles(Base64Decoder.decodeToString(skinTemps)).toArray(new Double[0]);
			
			// pos walks every array in step with points, so entry i of each series goes to point
			// i. A series shorter than the point list throws ArrayIndexOutOfBoundsException, which
			// keeps the values already set on earlier points and leaves the rest untouched.
			int pos = 0;
			for (TrackSummary point : points) {
				point.setStartTime(pointIds2[pos]);
				point.setDistance(speeds2[pos]);
				point.setAscent(bearings2[pos]);
				point.setElapsedTime(times2[pos]);
				point.setAltitude(distances2[pos]);
				point.setMaxHeartRate(extras2[pos]);
				point.setLapIndex(times2[pos]);
				
				if(cadences2 != null)
					point.setMaxCadence(cadences2[pos]);
				
				if(heartRates2 != null)
					point.setMinSpeed(heartRates2[pos]);
				
				if(breathingRates2 != null)
					point.setMaxSpeed(breathingRates2[pos]);
				
				if(skinTemps2 != null)
					point.setMinElevation(skinTemps2[pos]);

				pos++;
			}
			
		}
		catch(Exception e) {
			Log.e("TrackSection", "failed unpacking tracksection", e);
		}
		
		// Returns points rather than dataPoints, so after a series failure the caller still gets
		// the decoded positions.
		return points;
	}

	
	public void setPointIds(String value) {
		this.pointIds = value;
	}
	
	public void setExtras(String value) {
		this.extras = value;
	}
	
	public void setSpeeds(String value) {
		this.speeds = value;
	}
	
	public void setBearings(String value) {
		this.bearings = value;
	}
	
	public void setTimes(String value) {
		this.times = value;
	}
	
	public void setDistances(String value) {
		this.distances = value;
	}
	
	public void setCadences(String value) {
		this.cadences = value;
	}
	
	public void setHeartRates(String value) {
		this.heartRates = value;
	}
	
	public void setBreathingRates(String value) {
		this.breathingRates = value;
	}
	
	public void setSkinTemps(String value) {
		this.skinTemps = value;
	}
}
