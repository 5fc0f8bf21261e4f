/*
 * Read-only contract for a track's aggregates: totals, extremes, averages, splits, points, lap
 * count and a validity check.
 */
package com.braretia.android.geo;

import java.util.Collection;

public interface TrackDataSource {
    boolean isValid();

    TrackSummary getTotals();

    TrackSummary getMaximums();

    TrackSummary getMinimums();

    TrackSummary getAverages();

    Collection getPoints();

    TrackSummary getSplits();

    TrackSummary getRecentSplit();

    TrackSummary getBestSplit();

    TrackSummary getWorstSplit();

    int getLapCount();
}
