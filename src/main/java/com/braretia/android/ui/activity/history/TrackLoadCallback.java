/*
 * Single-method callback that receives a loaded EventGroup through onResult.
 */
package com.braretia.android.ui.activity.history;

import com.braretia.android.xml.data.EventGroup;

public interface TrackLoadCallback {

	public void onResult(EventGroup trackGroup);
}
