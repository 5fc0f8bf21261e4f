/*
 * Shows a track on a map and replays it, either from a cache of points or in live mode. loadPoint
 * serves points by index from the points list. It fetches the first batch with
 * XmlLoader.playTrack, and when an index runs past the end it fetches more starting from the last
 * cached point's start time. When prepareData finds the dashboard's track valid, invalidateMenu
 * starts a PlaybackThread that polls resetSpeed. Its results and all spinner changes reach the UI
 * through handler2. The cache survives recreation by being flattened into parallel arrays in
 * onSaveInstanceState and rebuilt in onCreate.
 */
package com.braretia.android.ui.activity.history.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.geo.Summary;
import com.braretia.android.geo.TrackSummary;
import com.braretia.android.ui.activity.history.HistoryDashboardActivity;
import com.braretia.android.ui.activity.history.Lap;
import com.braretia.android.ui.activity.review.fragments.ReplayFragment;
import com.braretia.android.xml.XmlException;
import com.braretia.android.xml.XmlLoader;
import com.braretia.android.xml.data.ActivityDetails;
import com.braretia.android.xml.data.PointSet;

import java.util.ArrayList;
import java.util.Collection;

public class TrackMapFragment extends ReplayFragment implements MetricSelectionListener {

    /**
     * Written by resetView, which is called from worker threads, and read by ProgressBarUpdater on
     * the handler's thread.
     */
    protected boolean loading;
    /**
     * Created in onCreate and bound to that thread's Looper. Any resetView call made before
     * onCreate dereferences null.
     */
    protected Handler handler2 = null;
    /**
     * Set from details.getSplitCount() in prepareData and passed to every XmlLoader call.
     */
    int trackId;
    HistoryDashboardActivity dashboard;
    /**
     * Point cache in fetch order. Code here only appends to it, and the index passed to loadPoint
     * points into it.
     */
    ArrayList<TrackSummary> points = new ArrayList<TrackSummary>();
    Lap replay;
    PointSet pointSet;
    
    private String trackName;
    private String replayTitle;

    @Override
    public TrackSummary loadPoint(int pointId) throws XmlException {

        final Credentials cred = PreferenceStore.getCredentials(getActivity());

        // An empty cache is filled from offset 0. An index past the end of a non-empty cache
        // continues from the last cached point instead.
        if (points.size() == 0) {
            resetView(true);
            // The finally block clears the spinner even when playTrack throws, and the
            // XmlException still reaches the caller.
            try {
                
                final PointSet set = XmlLoader.playTrack(trackId,  
                        "altitude", 0, "forward", cred);
                final Collection<TrackSummary> pointList = set.unpackPoints(0);
                points.addAll(pointList);
                
                Log.i(logTag(), "Index " + pointId + " Got points " + points.size() + " points");
            } finally {
                resetView(false);
            }
        }
        else if (pointId >= points.size()) {
            // For example, with 100 cached points and pointId 100, the fetch starts at point 99's
            // start time and its results are appended.
            final TrackSummary s = points.get(points.size() - 1);
            Log.i(logTag(), "Getting points, point id " + s.getStartTime());
            resetView(true);
            try {

                final PointSet set = XmlLoader.playTrack(trackId, "altitude", 
                        s.getStartTime(), "forward", cred);
                
                final Collection<TrackSummary> pointList = set.unpackPoints(0);
                Log.i(logTag(), "Got points " + pointList.size() + " points");
                points.addAll(pointList);
            } finally {
                resetView(false);
            }
        }
        
        // Reset on every call so that only the clamping below can report the end.
        endReached = false;
        
        // Out-of-range indexes are clamped and set endReached: a negative index gives the first
        // point, size or more gives the last, or null when there is none. If the cache is still
        // empty, get(0) throws IndexOutOfBoundsException.
        TrackSummary pointU = null; 
        if (pointId >= 0 && pointId < points.size()) {
            pointU = points.get(pointId);
        }
        else if (pointId < 0) {
            endReached = true;
            pointU = points.get(0);
        }
        else if (pointId >= points.size()) {
            // no more points
            endReached = true;
            pointU = points.isEmpty() ? null : points.get(points.size() - 1);
        }
                
        return pointU;
     }

    /**
     * Switches the display to live mode and starts at most one PlaybackThread. The livePlay check
     * stops repeated calls from starting a second thread while one runs; the thread clears the
     * flag when it ends.
     */
    private void invalidateMenu() {
        show = "live";
        if (!livePlay) {
            livePlay = true;
            final PlaybackThread playbackThread = new PlaybackThread(this);
            playbackThread.start();
        }
    }
    
    @Override
    public String logTag() {
        return "TrackMapFragment";
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // The cast requires the host to be a HistoryDashboardActivity; prepareData reads track
        // data from it.
        dashboard = (HistoryDashboardActivity) act;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The arrays are written together by onSaveInstanceState at one shared length, and each
        // index rebuilds one point. The key-to-setter pairing, for example "speeds" to
        // setDistance, must match the getter order used when saving.
        if (savedInstanceState != null) {
            final long[] ids = savedInstanceState.getLongArray("ids");
            if (ids != null) {
                final double[] lats = savedInstanceState.getDoubleArray("lats");
                final double[] lons = savedInstanceState.getDoubleArray("lons");
                final double[] speeds = savedInstanceState.getDoubleArray("speeds");
                final int[] bearings = savedInstanceState.getIntArray("bearings");
                final double[] distances = savedInstanceState.getDoubleArray("distances");
                final long[] times = savedInstanceState.getLongArray("times");
                final int[] durations = savedInstanceState.getIntArray("durations");
                for (int i = 0; i < ids.length; i++) {
                    // Restored points are always rebuilt as Summary instances, whatever type they
                    // had before saving.
                    TrackSummary pt = new Summary();
                    pt.setStartTime(ids[i]);
                    pt.setLatitude(lats[i]);
                    pt.setLongitude(lons[i]);
                    pt.setDistance(speeds[i]);
                    pt.setAscent(bearings[i]);
                    pt.setAltitude(distances[i]);
                    pt.setElapsedTime(times[i]);
                    pt.setLapIndex(durations[i]);
                    points.add(pt);
                }
            }
        }
        
        // Created after the restore, on the thread running onCreate, so later posts from worker
        // threads run on this thread.
        handler2 = new Handler();
    }

    /**
     * The lap's unpacked data must hold at least six points: index 0 and 1 are the route's end
     * points for trackOverlay, and 2 to 5 are the extreme points for the camera bounds. Fewer
     * entries throw ArrayIndexOutOfBoundsException.
     */
    protected void drawRoute(final Lap lap, final PointSet set) {

        trackOverlay.hide();
        markerOverlay.hide();
        final String label = replayTitle + " " + lap.getTitle() + " " + lap.getSubtitle();
        
        topOverlay.setText(label);
        topOverlay.show();

        final Collection<TrackSummary> list = lap.getData().unpackPoints(0);
        final TrackSummary[] geoL = list.toArray(new TrackSummary[0]);
        final TrackSummary minLat = geoL[2], maxLat = geoL[3], minLon = geoL[4], maxLon = geoL[5];
        final TrackSummary minPt = geoL[0], maxPt = geoL[1];
        final Collection<TrackSummary> pointList = set.unpackPoints(0);
        final TrackSummary[] points = pointList.toArray(new TrackSummary[0]);

        final String description = replayTitle + " " + lap.getTitle();
        trackOverlay.update(minPt, points, maxPt, description, lap.getSubtitle());
        trackOverlay.show();

        // Area of interest
        final LatLng northEast = new LatLng(maxLat.getLatitude(), maxLon.getLongitude());
        final LatLng southWest = new LatLng(minLat.getLatitude(), minLon.getLongitude());
        // LatLngBounds needs the southwest latitude not to exceed the northeast one, so minLat and
        // maxLat must be in that order.
        final LatLngBounds bounds = new LatLngBounds(southWest, northEast);
        // Padding is 25 scaled by the display's scaledDensity, so a density of 2.0 gives 50 pixels
        // around the bounds.
        final CameraUpdate move = 
                CameraUpdateFactory.newLatLngBounds(bounds, 
                        (int) (25 * getResources().getDisplayMetrics().scaledDensity));

        googleMap.animateCamera(move);
    }
    
    @Override
    public void onMetricSelected(Lap replay, String date, String name) {
      this.replay = replay;
      this.replayTitle = name;
      this.trackName = date;
      // The current replay is stopped before a new lap is loaded, so the two don't both drive the
      // map.
      stopReplay();
      
      resetView(true);
      // The spinner turned on just above is left for the loading thread to clear.
      Thread thread = new AltitudeThread(TrackMapFragment.this, date, replay);
      thread.start();

    }

    /**
     * Each of these runnables is created once per fragment and reused for every post.
     */
    private final Runnable showProgress = new ProgressBarUpdater(this);

    final Runnable pointUpdater = new ReplayRunnable(this);

    Runnable routeDrawer = new ChartUpdateRunnable(this);
    
    /**
     * Sets the flag first, then posts the runnable, so the spinner update runs on handler2's
     * thread with the new value even when called from a worker thread.
     */
    protected void resetView(boolean showProgress) {
        loading = showProgress;
        handler2.post(this.showProgress);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("trackId", trackId);
        
        // Flattens the cache into eight parallel arrays of equal length, for example three points
        // give eight arrays of three entries each, and onCreate reads them back by index.
        final TrackSummary[] pointList = points.toArray(new TrackSummary[0]);
        final long[] ids = new long[pointList.length];
        final double[] lats = new double[pointList.length];
        final double[] lons = new double[pointList.length];
        final double[] speeds = new double[pointList.length];
        final int[] bearings = new int[pointList.length];
        final double[] distances = new double[pointList.length];
        final long[] times = new long[pointList.length];
        final int[] durations = new int[pointList.length];
        
        for (int i = 0; i < pointList.length; i++) {
            final TrackSummary pt = pointList[i];
            ids[i] = pt.getStartTime();
            lats[i] = pt.getLatitude();
            lons[i] = pt.getLongitude();
            speeds[i] = pt.getDistance();
            bearings[i] = pt.getAscent();
            distances[i] = pt.getAltitude();
            times[i] = pt.getElapsedTime();
            durations[i] = pt.getLapIndex();
        }        

        outState.putLongArray("ids", ids);
        outState.putDoubleArray("lats", lats);
        outState.putDoubleArray("lons", lons);
        outState.putDoubleArray("speeds", speeds);
        outState.putIntArray("bearings", bearings);
        outState.putDoubleArray("distances", distances);
        outState.putLongArray("times", times);
        outState.putIntArray("durations", durations);
    }
    
    /**
     * Fetches the live feed and returns only its first point, discarding the rest; it returns null
     * when the feed is empty. The spinner is shown during the call, and finally clears it even
     * when an XmlException escapes.
     */
    public TrackSummary resetSpeed() throws XmlException {
        
        final Credentials cred = PreferenceStore.getCredentials(getActivity());

        resetView(true);
        try {

            final PointSet set = XmlLoader.followTrack(trackId, "altitude", 
                    cred);
            
            final Collection<TrackSummary> pointList = set.unpackPoints(0);
            final TrackSummary[] points = pointList.toArray(new TrackSummary[0]);
            Log.i(logTag(), "Live Got points " + points.length + " points");
            if (points.length > 0) {
                return points[0];
            }
        } finally {
            resetView(false);
        }
        return null;
    }
    
    @Override
    public void prepareData() {
        
        // A null track leaves trackId unchanged and starts nothing.
        trackData = dashboard.getTrackData();
        if (trackData != null) {
            // The cast requires the dashboard's track data to be an ActivityDetails.
            final ActivityDetails details = (ActivityDetails) this.trackData;
            trackId = details.getSplitCount();
            final boolean live = trackData.isValid();
    
            if (live)
            {
                // The map zooms to the start before live polling begins; the polling thread is
                // started only for a track that reports valid.
                zoomToStart(false);
                invalidateMenu();
            }
        }
    }
    
}
