/*
 * Receives the activity-score-change broadcast that StartFragment2 registers for and has the
 * fragment redraw its gauge icon with the latest score.
 */
package com.braretia.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ScoreChangeReceiver extends BroadcastReceiver
{
	final StartFragment2 fragment;
	ScoreChangeReceiver(StartFragment2 f)
	{
		super();
		this.fragment=f;
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.i("TracksFragment","Received activity score changed broadcast");
		fragment.drawIcon();
	}
}
