/*
 * Previews the distance correction while the HxmAdjustActivity seek bar moves. Progress minus 50
 * gives a percentage that scales the activity's original distance onto the track and is shown with
 * its sign. Saving happens only in the activity's onPause.
 */
package com.braretia.android.hr.activity;

import android.widget.SeekBar;
import android.widget.TextView;

class HxmSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final private HxmAdjustActivity activity;
    final private TextView distanceView;
    final private TextView percentView;

    HxmSeekBarListener(HxmAdjustActivity activity, TextView distanceView, TextView percentView) {
	this.activity = activity;
	this.distanceView = distanceView;
	this.percentView = percentView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
	    boolean fromUser) {
	int percent = progress - 50;

	activity.track.setDistance(activity.originalDistance
		* ((percent + 100) / 100.0));
	distanceView.setText(activity.track.formatDistance());
	// Zero and negative values carry their own sign, so only positive values get an explicit plus.
	if (percent > 0) {
	    percentView.setText("+" + percent + "%");
	} else {
	    percentView.setText(percent + "%");
	}
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
