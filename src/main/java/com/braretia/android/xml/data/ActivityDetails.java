/*
 * Holds one track's detail record, filled through setters by the XML loading code and read through
 * getters and the TrackDataSource interface. loadDetails keeps one instance per track id in a
 * static map and calls XmlLoader.getTrackDetail only on a miss, a stored null, or when force is
 * true. setLapGroup, setFinalLapGroup and setSplitSpec unpack their input into the TrackSummary
 * fields behind the interface's summary getters, which return null until the matching setter has
 * run. Display strings come from the geo model formatters, keyed by the unit-system code that
 * setActivityType parses.
 */
package com.braretia.android.xml.data;

import com.braretia.android.Credentials;
import com.braretia.android.geo.TrackDataSource;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.xml.XmlException;
import com.braretia.android.xml.XmlLoader;
import com.braretia.geo.model.Altitude;
import com.braretia.geo.model.Base64Decoder;
import com.braretia.geo.model.Distance;
import com.braretia.geo.model.Pace;
import com.braretia.geo.model.Speed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public class ActivityDetails implements TrackDataSource {
    /**
     * Maps the auto-boxed Integer track id to its loaded record. No code here removes entries, so
     * repeated loadDetails calls for the same id return the same instance until a forced load
     * replaces it.
     */
    private static HashMap cache = new HashMap();

    protected boolean commentsEnabled;

    protected boolean featured;

    protected String title;
    protected String notes;
    protected String timeZone;
    protected String description;

    protected int activityType;
    protected String region;
    protected String countryCode;
    protected String locale;

    protected int lapCount;
    protected int totalTime;
    protected int movingTime;

    protected String uploader;
    protected String source;
    protected String detailsTitle;
    protected String location;

    protected String startTime;
    protected String endTime;

    protected int likes;
    protected int elevationGain;
    protected int elevationLoss;

    protected String category;
    protected int splitCount;

    protected double avgSpeed;
    protected double maxSpeed;
    protected double totalDistance;
    protected int pointTotal;
    protected int segmentCount;

    /**
     * Each list starts empty and grows only through its add method. The getters return the live
     * list rather than a copy, so a caller that modifies it changes this record.
     */
    protected Collection checkpoints = new ArrayList();
    protected Collection waypoints = new ArrayList();
    protected Collection photos = new ArrayList();
    protected Collection pauses = new ArrayList();
    protected Collection routes = new ArrayList();
    protected Collection links = new ArrayList();

    protected boolean published;
    protected String splitSpec;

    /**
     * lapGroup is written by both setLapGroup and setFinalLapGroup, so it holds whichever ran
     * last. laps and splits are separate sets, stored by setLaps and setSplits and unpacked on
     * each read by getLaps and getPoints.
     */
    protected PointSet lapGroup;
    protected PointSet laps;
    protected PointSet splits;
    /**
     * Created with the record and never reassigned, so getSummary returns a non-null Weather even
     * if the loader never fills it.
     */
    protected Weather summary = new Weather();

    protected String sourceName;
    protected String fileName;

    /**
     * split1 to split4 come from setSplitSpec, firstLap to sixthLap from setLapGroup and finalLap
     * from setFinalLapGroup. Each stays null until that setter receives usable input, and the
     * TrackDataSource getters return them unchanged.
     */
    protected TrackSummary split1;
    protected TrackSummary split2;
    protected TrackSummary split3;
    protected TrackSummary split4;
    protected TrackSummary firstLap;
    protected TrackSummary secondLap;
    protected TrackSummary thirdLap;
    protected TrackSummary fourthLap;
    protected TrackSummary fifthLap;
    protected TrackSummary sixthLap;
    protected TrackSummary finalLap;

    /**
     * A cached record is returned unless force is true. A stored null counts as a miss, so a load
     * that returned null is tried again on the next call. If getTrackDetail throws, the exception
     * passes to the caller and the map keeps its previous entry. Example: loadDetails(42, c,
     * false) twice fetches once; a later call with force true fetches again and replaces the entry
     * for 42.
     */
    public static ActivityDetails loadDetails(int trackId, Credentials credentials, boolean force) throws XmlException {
        ActivityDetails details = (ActivityDetails) cache.get(trackId);
        if (details == null || force) {
            details = XmlLoader.getTrackDetail(trackId, credentials);
            cache.put(trackId, details);
        }
        return details;
    }

    public Collection getCheckpoints() {
        return checkpoints;
    }

    public Collection getWaypoints() {
        return waypoints;
    }

    public Collection getPhotos() {
        return photos;
    }

    public Weather getSummary() {
        return summary;
    }

    public int getPointTotal() {
        return pointTotal;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public boolean isPublished() {
        return published;
    }

    public int getElevationGain() {
        return elevationGain;
    }

    public int getElevationLoss() {
        return elevationLoss;
    }

    public int getLikes() {
        return likes;
    }

    @Override
    public Collection getPoints() {
        // Needs a prior setSplits with a non-null set, otherwise this throws NullPointerException.
        // unpackPoints is called on every read, so callers using the points repeatedly can keep
        // the returned collection.
        return splits.unpackPoints(0);
    }

    public void setAvgSpeed(double parseDouble) {
        avgSpeed = parseDouble;
    }

    public void setSplitCount(int i) {
        splitCount = i;
    }

    public void addCheckpoint(DistanceHistoryEntry checkpoint) {
        checkpoints.add(checkpoint);
    }

    public void addRoute(TrackLink route) {
        routes.add(route);
    }

    public void addWaypoint(MeasuredHistoryEntry waypoint) {
        waypoints.add(waypoint);
    }

    public void setLaps(PointSet lapGroup) {
        this.laps = lapGroup;
    }

    public void setDetailsTitle(String name) {
        detailsTitle = name;
    }

    public void setFeatured(boolean k) {
        this.featured = k;
    }

    @Override
    public boolean isValid() {
        return commentsEnabled;
    }

    @Override
    public TrackSummary getTotals() {
        return thirdLap;
    }

    @Override
    public TrackSummary getMaximums() {
        return finalLap;
    }

    @Override
    public TrackSummary getMinimums() {
        return secondLap;
    }

    @Override
    public TrackSummary getAverages() {
        return firstLap;
    }

    @Override
    public TrackSummary getSplits() {
        return split4;
    }

    @Override
    public TrackSummary getRecentSplit() {
        return split3;
    }

    @Override
    public TrackSummary getBestSplit() {
        return split2;
    }

    @Override
    public TrackSummary getWorstSplit() {
        return split1;
    }

    public void setMaxSpeed(double parseDouble) {
        maxSpeed = parseDouble;
    }

    public void setElevationGain(int gain) {
        elevationGain = gain;
    }

    public void addPause(DistanceHistoryEntry distanceHistoryEntry) {
        pauses.add(distanceHistoryEntry);
    }

    public void addLink(TrackLink link) {
        links.add(link);
    }

    public void setSplits(PointSet splitGroup) {
        this.splits = splitGroup;
    }

    public void setActivityType(String value) {
        // Stores the int code returned by Speed.parseSystem, not the string. Every getFormatted
        // method here passes this code to its formatter, and it stays 0 until this setter runs.
        activityType = Speed.parseSystem(value);
    }

    public void setCommentsEnabled(boolean b) {
        commentsEnabled = b;
    }

    public boolean isFeatured() {
        return featured;
    }

    public Collection getLaps() {
        // Reads the set stored by setLaps, not the one given to setLapGroup; throws
        // NullPointerException if setLaps has not stored a non-null set.
        return laps.unpackPoints(0);
    }

    public void setTotalDistance(double value) {
        totalDistance = value;
    }

    public void setElevationLoss(int gain) {
        elevationLoss = gain;
    }

    public void addPhoto(DistanceHistoryEntry entry) {
        photos.add(entry);
    }

    public void setLapGroup(PointSet lapGroup) {
        this.lapGroup = lapGroup;
        // lapGroup is stored even when null or empty; this check only guards the unpacking, and
        // when it fails firstLap to sixthLap keep their old values.
        if (lapGroup != null && lapGroup.unpackPoints(0).size() > 0) {
            // toArray into a TrackSummary array requires every point to be a TrackSummary,
            // otherwise it throws ArrayStoreException.
            TrackSummary[] laps = (TrackSummary[]) lapGroup.unpackPoints(0).toArray(new TrackSummary[0]);
            // A non-empty group needs at least six points. With three, firstLap to thirdLap are
            // replaced and laps[3] throws ArrayIndexOutOfBoundsException, leaving fourthLap to
            // sixthLap unchanged; points after the sixth are ignored.
            firstLap = laps[0];
            secondLap = laps[1];
            thirdLap = laps[2];
            fourthLap = laps[3];
            fifthLap = laps[4];
            sixthLap = laps[5];
        }
    }

    public void setFileName(String value) {
        fileName = value;
    }

    public void setPublished(boolean b) {
        published = b;
    }

    public String getFormattedTotalDistance() {
        return Distance.formatDistance(totalDistance, activityType);
    }

    public void setMovingTime(int parseInt) {
        movingTime = parseInt;
    }

    public void setFinalLapGroup(PointSet lapGroup) {
        this.lapGroup = lapGroup;
        if (lapGroup != null && lapGroup.unpackPoints(0).size() > 0) {
            TrackSummary[] laps = (TrackSummary[]) lapGroup.unpackPoints(0).toArray(new TrackSummary[0]);
            // Uses only the second point, so the group needs at least two; with exactly one,
            // laps[1] throws ArrayIndexOutOfBoundsException and finalLap keeps its old value.
            finalLap = laps[1];
        }
    }

    public void setNotes(String value) {
        notes = value;
    }

    public String getFormattedElevationGain() {
        return Altitude.formatWithUnit((float) elevationGain, activityType);
    }

    public void setTotalTime(int parseInt) {
        totalTime = parseInt;
    }

    public void setSource(String string) {
        source = string;
    }

    public String getFormattedElevationLoss() {
        return Altitude.formatWithUnit((float) elevationLoss, activityType);
    }

    public void setCategory(String value) {
        category = value;
    }

    public void setLapCount(int value) {
        lapCount = value;
    }

    public String getFormattedMovingTime() {
        return Altitude.formatWithUnit((float) movingTime, activityType);
    }

    public void setPointTotal(int length) {
        pointTotal = length;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getFormattedTotalTime() {
        return Altitude.formatWithUnit((float) totalTime, activityType);
    }

    public void setSegmentCount(int length) {
        segmentCount = length;

    }

    public void setLocale(String value) {
        locale = value;
    }

    public String getFormattedMaxSpeed() {
        return Speed.formatSpeed(maxSpeed, activityType);
    }

    public void setLikes(int parseInt) {
        likes = parseInt;
    }

    public void setUploader(String string) {
        uploader = string;
    }

    public String getFormattedAvgPace() {
        // Argument order differs from formatSpeed: the unit-system code comes first and the stored
        // average speed second.
        return Pace.formatShortDuration(activityType, avgSpeed);
    }

    public void setDescription(String string) {
        description = string;
    }

    @Override
    public int getLapCount() {
        return activityType;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    public String getFormattedFinalLap() {
        // Gives an empty string while finalLap is null, that is until setFinalLapGroup has
        // received a group with at least two points.
        return finalLap != null ? Speed.formatSpeed(finalLap.getDistance(), activityType) : "";
    }

    /**
     * The raw spec is always kept. A null or empty value leaves split1 to split4 unchanged.
     * Otherwise the value is decoded from Base64 and then to track points, which fill the split
     * fields.
     */
    public void setSplitSpec(String value) {
        splitSpec = value;
        if (value != null && value.length() > 0) {
            String decoded = Base64Decoder.decodeToString(value);
            Collection splits = TrackSummary.decodeTrackPoints(decoded);
            // Needs at least four decoded points. With two, split1 and split2 are replaced and
            // keys[2] throws ArrayIndexOutOfBoundsException, leaving split3 and split4 unchanged;
            // points after the fourth are ignored.
            TrackSummary[] keys = (TrackSummary[]) splits.toArray(new TrackSummary[0]);
            split1 = keys[0];
            split2 = keys[1];
            split3 = keys[2];
            split4 = keys[3];
        }
    }

    public String getFormattedAvgSpeed() {
        return Speed.formatSpeed(avgSpeed, activityType);
    }

    public void setStartTime(String string) {
        startTime = string;
    }

    public int getSplitCount() {
        return splitCount;
    }

    public void setEndTime(String string) {
        endTime = string;
    }

    public String getDetailsTitle() {
        return detailsTitle;
    }

    public void setTimeZone(String string) {
        timeZone = string;
    }

    public String getFileName() {
        return fileName;
    }

    public void setCountryCode(String string) {
        countryCode = string;
    }

    public String getNotes() {
        return notes;
    }

    public void setLocation(String string) {
        location = string;
    }

    public String getSource() {
        return source;
    }

    public void setSourceName(String value) {
        sourceName = value;
    }

    public String getCategory() {
        return category;
    }

    public String getUploader() {
        return uploader;
    }

    /**
     * Start and end times are kept as the strings the loader passed in; nothing here parses them
     * or checks their order.
     */
    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Raw stored value; getFormattedTotalDistance gives the display form for the current activity
     * type.
     */
    public double getTotalDistance() {
        return totalDistance;
    }
}
