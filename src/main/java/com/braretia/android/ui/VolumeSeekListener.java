/*
 * Applies each seek-bar move to the VolumePreference's audio stream at once.
 */
package com.braretia.android.ui;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final VolumePreference preference;
	
	VolumeSeekListener(VolumePreference preference)
	{
		this.preference=preference;
	}

	@Override
    public void onProgressChanged(SeekBar seek, int progress, boolean fromTouch)
    {
        int seekBarValue = seek.getProgress();
        // FLAG_SHOW_UI makes the system show its volume indicator; progress maps straight to
        // stream volume because the bar's maximum is the stream's maximum.
        preference.audioManager.setStreamVolume(preference.streamType, seekBarValue, AudioManager.FLAG_SHOW_UI);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
        // not used
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
        // not used
    }

}
