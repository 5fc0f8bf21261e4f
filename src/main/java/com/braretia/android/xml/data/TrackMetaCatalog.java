/*
 * Holds a list of TrackData entries plus three parallel per-category tables giving a string
 * resource id, a drawable id and a key for each of seven categories.
 */
package com.braretia.android.xml.data;

import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;
import java.util.Collection;

public class TrackMetaCatalog {
    /**
     * Grows through addEntry; getEntries returns the live collection rather than a copy.
     */
    protected Collection entries = new ArrayList();

    /**
     * The three arrays are parallel: index i in metaTitleIds, metaIconIds and metaKeys describes
     * one category, so adding, removing or reordering an entry in one means doing the same in the
     * other two to keep all seven in step.
     */
    public static final int[] metaTitleIds = new int[] {
            R.string.meta_recently_added,
            R.string.meta_max_speed,
            R.string.meta_most_viewed,
            R.string.meta_max_altitude,
            R.string.meta_max_distance,
            R.string.meta_max_duration,
            R.string.meta_max_heart_rate
    };

    public static final int[] metaIconIds = new int[] {
            R.drawable.meta_recent,
            R.drawable.meta_speed,
            R.drawable.meta_eye,
            R.drawable.meta_altitude,
            R.drawable.meta_distance,
            R.drawable.meta_stopwatch,
            R.drawable.meta_heart,
    };

    public static String[] metaKeys = new String[] {
            "recentlyAdded",
            "maxSpeed",
            "mostViewed",
            "maxAltitude",
            "maxDistance",
            "maxDuration",
            "maxHeartRate",
    };

    public void addEntry(TrackData entry) {
        entries.add(entry);
    }

    public Collection getEntries() {
        return entries;
    }
}
