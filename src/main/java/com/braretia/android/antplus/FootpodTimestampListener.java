package com.braretia.android.antplus;

import com.dsi.ant.plugins.antplus.pcc.cy;

import java.util.EnumSet;

class FootpodTimestampListener implements cy {
	final FootpodConnection connection;

	FootpodTimestampListener(FootpodConnection connection) {
		this.connection = connection;
	}

	@Override
	public void a(long estimatedTimestamp,
			EnumSet eventFlags, long timestamp) {
		// Each report overwrites the stored timestamp. The estimated timestamp is ignored.
		connection.timestamp = timestamp;
	}
}
