/*
 * Callback for choosing a lap together with a metric title and a data key, for example "maxSpeed".
 */
package com.braretia.android.ui.activity.history.fragment;

import com.braretia.android.ui.activity.history.Lap;

public interface MetricSelectionListener {

	void onMetricSelected(Lap selected, String title, String key);

}
