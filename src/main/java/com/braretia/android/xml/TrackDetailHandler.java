/*
 * Builds one ActivityDetails from a detailed track reply, including its point sets and per-metric
 * history entries. startElement clears the text buffer, and for section and metric elements it
 * creates a new holder and raises a context flag. endElement first writes top-level fields by
 * element name, then routes the same element to the open metric, TrackSection, Stats or Weather
 * block, depending on which flags are raised. A metric's closing tag registers its entry with the
 * details and attaches the point set parsed most recently.
 */
package com.braretia.android.xml;

import android.util.Log;

import com.braretia.android.xml.data.ActivityDetails;
import com.braretia.android.xml.data.DistanceHistoryEntry;
import com.braretia.android.xml.data.MeasuredHistoryEntry;
import com.braretia.android.xml.data.PointSet;
import com.braretia.android.xml.data.TrackLink;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class TrackDetailHandler extends DefaultHandler {
	private String text = "";
	private ActivityDetails detail;
	private boolean inTrackSection;
	/**
	 * Each flag marks that parsing is inside the named element; the blocks at the end of
	 * endElement use them to decide which holder gets a shared child name such as metricName or
	 * score.
	 */
	private boolean inDistanceMetric = false;
	private boolean inTimeMetric = false;
	private boolean inPeakSpeed = false;
	private boolean inAscent = false;
	private boolean inDescent = false;
	private boolean inSplit = false;
	private boolean inWeather = false;
	private boolean inStats = false;
	private boolean inRequestStatus = false;
	/**
	 * distanceMetric is shared by MaxSpeedDistanceMetric, SplitMetric and PeakSpeedMetric, and
	 * elevationMetric by AscentMetric and DescentMetric, so a new holder is created at each of
	 * those start tags.
	 */
	private MeasuredHistoryEntry timeMetric;
	private DistanceHistoryEntry distanceMetric;
	private TrackLink elevationMetric;
	private PointSet trackSection;

	public TrackDetailHandler(ActivityDetails detail) {
		super();
		
		this.detail = detail;
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void endElement(String uri, String name, String qName) {
		
		// This chain runs for every element regardless of context, so a name such as id or
		// username also matches inside a section or metric. Setter names do not follow element
		// names: id sets the split count, and maxIncline sets the description.
		if (name.equals("id"))
			detail.setSplitCount(ParseUtils.parseInt(text));
		else if (name.equals("username")) {
			detail.setDetailsTitle(text);
			Log.i("username", text);
		} else if (name.equals("units"))
			detail.setActivityType(text);
		else if (name.equals("startedTime"))
			detail.setFileName(text);
		else if (name.equals("startedDate"))
			detail.setNotes(text);
		else if (name.equals("finishedTime"))
			detail.setSource(text);
		else if (name.equals("finishedDate"))
			detail.setCategory(text);
		else if (name.equals("timeZone"))
			detail.setRegion(text);
		else if (name.equals("startedAgo"))
			detail.setLocale(text);
		else if (name.equals("finishedAgo"))
			detail.setUploader(text);
		else if (name.equals("calories"))
			detail.setLikes(ParseUtils.parseInt(text));
		else if (name.equals("maxAltitude"))
			detail.setElevationGain(ParseUtils.parseInt(text));
		else if (name.equals("minAltitude"))
			detail.setElevationLoss(ParseUtils.parseInt(text));
		else if (name.equals("averageSpeed"))
			detail.setAvgSpeed(ParseUtils.parseDouble(text));
		else if (name.equals("maxAveSpeed10s"))
			detail.setMaxSpeed(ParseUtils.parseDouble(text));
		else if (name.equals("maxIncline"))
			detail.setDescription(text);
		else if (name.equals("maxDecline"))
			detail.setTitle(text);
		else if (name.equals("encodedLimits"))
			detail.setSplitSpec(text);
		else if (name.equals("category"))
			detail.setStartTime(text);
		else if (name.equals("location"))
			detail.setEndTime(text);
		else if (name.equals("event"))
			detail.setTimeZone(text);
		else if (name.equals("tags"))
			detail.setCountryCode(text);
		else if (name.equals("altitudeGain"))
			detail.setMovingTime(ParseUtils.parseInt(text));
		else if (name.equals("altitudeLoss"))
			detail.setTotalTime(ParseUtils.parseInt(text));
		else if (name.equals("duration"))
			detail.setLocation(text);
		else if (name.equals("totalDistance"))
			detail.setTotalDistance(ParseUtils.parseDouble(text));
		else if (name.equals("base"))
			detail.setSourceName(text);
		else if (name.equals("live"))
			detail.setCommentsEnabled(true);
		else if (name.equals("TrackSection"))
			inTrackSection = false;
		else if (name.equals("CorePointsTrackSection"))
			detail.setLapGroup(trackSection);
		else if (name.equals("DistancePointsTrackSection"))
			detail.setSplits(trackSection);
		else if (name.equals("TimePointsTrackSection"))
			detail.setLaps(trackSection);
		else if (name.equals("MaxSpeedTrackSection"))
			detail.setFinalLapGroup(trackSection);
		else if (name.equals("MaxSpeedDistanceMetric")) {
			// Clearing the flag here means the context blocks below skip this closing tag. The
			// point set attached is whichever TrackSection started last: it is the metric's own
			// only if one appeared inside it, and otherwise an earlier section or null.
			inDistanceMetric = false;
			detail.addCheckpoint(distanceMetric); 
			distanceMetric.setData(trackSection);
		} else if (name.equals("SplitMetric")) {
			inSplit = false;
			detail.addPhoto(distanceMetric); 
			distanceMetric.setData(trackSection);
		} else if (name.equals("MaxSpeedTimeMetric")) {
			inTimeMetric = false;
			detail.addWaypoint(timeMetric);
			timeMetric.setData(trackSection);
		} else if (name.equals("PeakSpeedMetric")) {
			inPeakSpeed = false;
			detail.addPause(distanceMetric);
			distanceMetric.setData(trackSection);
		} else if (name.equals("AscentMetric")) {
			// Ascent and descent entries are TrackLink objects and take their point set through
			// setRoute rather than setData.
			inAscent = false;
			detail.addRoute(elevationMetric);
			elevationMetric.setRoute(trackSection);
		} else if (name.equals("DescentMetric")) {
			inDescent = false;
			detail.addLink(elevationMetric);
			elevationMetric.setRoute(trackSection);
		} else if (name.equals("Weather")) {
			inWeather = false;
		} else if (name.equals("Stats")) {
			inStats = false;
		} else if (name.equals("maxHeartRate"))
			detail.setPointTotal(ParseUtils.parseInt(text));
		else if (name.equals("aveHeartRate"))
			detail.setSegmentCount(ParseUtils.parseInt(text));
		else if (name.equals("noMap")) {
			detail.setFeatured(true);
		}
		
		// Inside ascent and descent, metricName sets the URL, whereas in distance and time metrics
		// it sets the label.
		if(inAscent || inDescent) {
			if (name.equals("metricName"))
				elevationMetric.setUrl(text);
			else if (name.equals("elevation"))
				elevationMetric.setLabel(text);
		}
			
		// personalBest only sets a true flag and ignores its text, so an empty element still
		// counts; chart text becomes an int array through ParseUtils.
		if (inDistanceMetric || inPeakSpeed || inSplit) {
			if (name.equals("metricName"))
				distanceMetric.setLabel(text);
			else if (name.equals("maxSpeed"))
				distanceMetric.setSpeed(ParseUtils.parseDouble(text));
			else if (name.equals("maxPace"))
				distanceMetric.setTime(text);
			else if (name.equals("personalBest"))
				distanceMetric.setPersonalBest(true);
			else if (name.equals("pbMaxSpeed"))
				distanceMetric.setDistance(ParseUtils.parseDouble(text));
			else if (name.equals("pbMaxPace"))
				distanceMetric.setTarget(text);
			else if (name.equals("score"))
				distanceMetric.setValue(ParseUtils.parseInt(text));
			else if (name.equals("chart"))
				distanceMetric.setSplits(ParseUtils.parseIntArray(text));
		}
		
		if (inTimeMetric) {
			if (name.equals("metricName"))
				timeMetric.setLabel(text);
			else if (name.equals("maxSpeed"))
				timeMetric.setSpeed(ParseUtils.parseDouble(text));
			else if (name.equals("maxDistance"))
				timeMetric.setTimeValue(ParseUtils.parseDouble(text));
			else if (name.equals("personalBest"))
				timeMetric.setPersonalBest(true);
			else if (name.equals("pbMaxSpeed"))
				timeMetric.setDistance(ParseUtils.parseDouble(text));
			else if (name.equals("pbMaxDistance"))
				timeMetric.setDistanceValue(ParseUtils.parseDouble(text));
			else if (name.equals("score"))
				timeMetric.setValue(ParseUtils.parseInt(text));
			else if (name.equals("chart"))
				timeMetric.setSplits(ParseUtils.parseIntArray(text));
		}
		
		// The TrackSection end tag clears the flag earlier in this method, so the closing tag
		// itself never reaches applyAttribute.
		if (inTrackSection)
			trackSection.applyAttribute(name, text);
		
		// viewings sets the lap count, which startElement passes to each new history entry, so it
		// only affects metrics that start after the Stats block in the document.
		if (inStats && name.equals("viewings"))
			detail.setLapCount(ParseUtils.parseInt(text));
		
		// status marks the details as published once a RequestStatus element has been opened; the
		// element's text is not read.
		if (inRequestStatus) {
			if (name.equals("status")) {
				detail.setPublished(true);
			}
		}
		
		// Weather values are written as raw text into the object returned by getSummary: temp into
		// its title, conditions into its first name, and so on.
		if (inWeather) {
			if (name.equals("temp"))
				detail.getSummary().setTitle(text);
			else if (name.equals("conditions"))
				detail.getSummary().setFirstName(text);
			else if (name.equals("windSpeed"))
				detail.getSummary().setLastName(text);
			else if (name.equals("windDirection"))
				detail.getSummary().setEmail(text);
			else if (name.equals("humidity"))
				detail.getSummary().setPhone(text);
		}
	}

	@Override
	public void startDocument() {
	}

	@Override
	public void characters(char ch[], int start, int length) {
		text = text + new String(ch, start, length);
	}

	@Override
	public void startElement(String uri, String name, String qName, Attributes attr) {

		if (name.equals("TrackSection")) {
			trackSection = new PointSet();
			inTrackSection = true; 
		} else if (name.equals("MaxSpeedDistanceMetric")) {
			distanceMetric = new DistanceHistoryEntry(detail.getLapCount());
			inDistanceMetric = true;
		} else if (name.equals("MaxSpeedTimeMetric")) {
			timeMetric = new MeasuredHistoryEntry(detail.getLapCount());
			inTimeMetric = true;
		} else if (name.equals("PeakSpeedMetric")) {
			distanceMetric = new DistanceHistoryEntry(detail.getLapCount());
			inPeakSpeed = true;
		} else if (name.equals("SplitMetric")) {
			distanceMetric = new DistanceHistoryEntry(detail.getLapCount());
			inSplit = true;
		} else if (name.equals("AscentMetric")) {
			elevationMetric = new TrackLink();
			inAscent = true;
		} else if (name.equals("DescentMetric")) {
			elevationMetric = new TrackLink();
			inDescent = true;
		} else if (name.equals("Weather")) {
			inWeather = true;
		} else if (name.equals("Stats")) {
			inStats = true;
		} else if (name.equals("RequestStatus")) {
			inRequestStatus = true;
		}
		
		// Cleared on every start tag, so the text read at a parent's closing tag holds only what
		// came after its last child began, not the parent's whole content.
		text = "";
	}
	
}
