/*
 * Holds an interval workout plan as an ordered list of PlanPoint boundaries. Each boundary sits at
 * its 1-based index times one scale step: a distance from DISTANCE_SCALES in mode 0, or a duration
 * from DURATIONS_SEC in mode 1. addInterval numbers and appends points, and keeps intervalCount
 * equal to the list size. During a workout, update takes the covered distance and moving time and
 * fills the public progress fields and the previous, current and next intervals.
 */
package com.braretia.android.workout;

import android.util.Log;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.workout.point.PlanPoint;
import com.braretia.geo.model.Distance;
import com.braretia.geo.model.Duration;

import java.util.ArrayList;

public class IntervalPlan extends Session {

    public final static int LABEL_RES[] = new int[] {R.string.speed, R.string.pace, R.string.heart_rate};
    public final static int ICON_RES[] = new int[] {R.drawable.meta_speed, R.drawable.meta_stopwatch, R.drawable.meta_heart};
    public final static int INTERVAL_ICON_RES[] = new int[] {R.drawable.speed_interval, R.drawable.pace_interval, R.drawable.heart_rate_interval};
    public final static int DISTANCE_LABEL_RES[] = new int[] {R.string.distance, R.string.time};
    public final static int DISTANCE_ICON_RES[] = new int[] {R.drawable.meta_distance, R.drawable.meta_stopwatch};
    /**
     * scaleIndex indexes DURATIONS_SEC in mode 1 and DISTANCE_SCALES in mode 0, so it must be
     * below 5 in mode 1 and below 6 in mode 0; the default of 2 means 300 seconds or 0.5 units per
     * step.
     */
    public final static int DURATIONS_SEC[] = new int[] {30, 60, 300, 600, 1200};
    public final static float DISTANCE_SCALES[] = new float [] {0.1f, 0.25f, 0.5f, 1f, 2f, 5f};

    protected ArrayList intervals = new ArrayList();

    protected int scaleIndex = 2;

    protected int mode = 0;

    protected int currentIndex = 0;

    protected int intervalCount;

    public double unitMeters = 1000;

    public PlanPoint getInterval(int index) {
        return (PlanPoint) intervals.get(index);
    }

    /**
     * Example in mode 0 with unit 0 and scaleIndex 2: index 3 gives 3 × 0.5 × 1000 = 1500 meters
     * for Distance.formatDistance. In any other mode the same index gives 3 × 300 s, passed to
     * Duration as 900000 milliseconds.
     */
    public String formatValue(int index, int unit) {
        if (mode == 0) {
            double factor;
            if (unit == 1) {
                factor = 1609.343994140625;
            } else if (unit == 2) {
                factor = 1852.0;
            } else {
                factor = 1000.0;
            }
            return Distance.formatDistance(index * DISTANCE_SCALES[scaleIndex] * factor, unit);
        }

        else {
            return new Duration(DURATIONS_SEC[scaleIndex] * index * 1000).toString();
        }
    }

    public ArrayList getIntervals() {
        return intervals;
    }

    public double totalDistance;
    public double elapsedDistance;
    public double remainingDistance;
    public PlanPoint nextInterval;
    public PlanPoint currentInterval;
    public PlanPoint previousInterval;
    public int totalTime;
    public int elapsedTime;
    public int remainingTime;

    /**
     * Each call works from its arguments. The current interval is the first point whose boundary
     * lies beyond the covered distance (mode 0) or moving time (mode 1). Example: indices 1, 2, 3
     * with a scale of 0.5 and 1000 m give boundaries 500, 1000 and 1500, so 700 m picks the second
     * point, with the first as previous and the third as next.
     */
    public void update(int units, double distance, int movingTime) {
        ArrayList points = getIntervals();

        double unit;
        if (units == 1) {
            unit = 1609.343994140625;
        } else if (units == 2) {
            unit = 1852.0;
        } else {
            unit = 1000.0;
        }
        unitMeters = unit;

        int currentIndexStored = 0;
        if (getMode() == 0) {
            int counter = 0;
            for (Object object : points) {
                PlanPoint point = (PlanPoint) object;
                double currentDistance = point.getIndex()
                        * DISTANCE_SCALES[getScaleIndex()] * unit;

                if (currentDistance > distance) {
                    currentInterval = point;
                    Log.i("IntervalPlan", "current interval, current distance " + distance
                            + " interval distance " + currentDistance);

                    break;
                }
                counter++;
            }
            // If no boundary lies beyond the distance, counter ends at the list size and
            // currentInterval keeps its value from an earlier call.
            currentIndexStored = counter;
            // The total uses intervalCount rather than the list size, so setIntervalCount changes
            // totalDistance; remainingDistance goes negative once the distance passes the total.
            double totalDistance = getIntervalCount()
                    * DISTANCE_SCALES[getScaleIndex()] * unit;
            remainingDistance = totalDistance - distance;
            elapsedDistance = distance;

            this.totalDistance = totalDistance;
        } else if (getMode() == 1) {
            int counter = 0;
            for (Object object : points) {
                PlanPoint point = (PlanPoint) object;
                double currentTime = point.getIndex()
                        * DURATIONS_SEC[getScaleIndex()];

                if (currentTime > movingTime) {
                    currentInterval = point;
                    Log.i("IntervalPlan", "current interval, current duration " + movingTime
                            + " interval time " + currentTime);

                    break;
                }
                counter++;
            }
            currentIndexStored = counter;
            int totalTime = getIntervalCount() * DURATIONS_SEC[getScaleIndex()];
            remainingTime = totalTime - movingTime;

            this.totalTime = totalTime;
            elapsedTime = movingTime;
        }

        // In any mode other than 0 or 1 the stored index stays 0, so previous is null and next is
        // the second point if there is one. The currentIndex field is not touched here.
        if (currentIndexStored - 1 >= 0) {
            previousInterval = (PlanPoint) points.get(currentIndexStored - 1);
        } else {
            previousInterval = null;
        }

        if (currentIndexStored + 1 < points.size()) {
            nextInterval = (PlanPoint) points.get(currentIndexStored + 1);
        } else {
            nextInterval = null;
        }
    }

    public void addInterval(PlanPoint point) {
        // Indices are 1-based, so the first point's boundary is one full scale step.
        point.index = intervals.size() + 1;
        intervals.add(point);
        intervalCount = intervals.size();
    }

    public int getScaleIndex() {
        return scaleIndex;
    }

    public String formatTotal(int unit) {
        return formatValue(intervalCount, unit);
    }

    public void removeInterval(PlanPoint point) {
        // Remaining points are not renumbered, so their indices and boundaries stay as assigned.
        intervals.remove(point);
        intervalCount = intervals.size();
    }

    public int getMode() {
        return mode;
    }

    public void setScaleIndex(int scaleIndex) {
        this.scaleIndex = scaleIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getIntervalCount() {
        return intervalCount;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setIntervalCount(int intervalCount) {
        this.intervalCount = intervalCount;
    }

}
