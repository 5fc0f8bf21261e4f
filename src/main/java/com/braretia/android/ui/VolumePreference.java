/*
 * Settings entry whose dialog holds a seek bar for one audio stream's volume.
 * onPrepareDialogBuilder builds the bar from the stream's range and the stored value;
 * VolumeSeekListener reads the package fields audioManager and streamType to change the stream
 * live as the bar moves; onDialogClosed then stores whatever volume the stream has under this
 * preference's key.
 */
package com.braretia.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.braretia.android.PreferenceStore;

public class VolumePreference extends DialogPreference
{
    private SeekBar seekBar;
    int streamType=AudioManager.STREAM_SYSTEM;
    AudioManager audioManager;
    private String key="0";
    private Context context;
    private SeekBar.OnSeekBarChangeListener seekBarListener=new VolumeSeekListener(this);

	public VolumePreference(Context context, AttributeSet attrs, int streamType, String key)
    {
    	super(context, attrs);
    	this.context=context;
    	this.key=key;
    	audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
    	this.streamType=streamType;
    	
    }

    @Override
        protected void onDialogClosed(boolean positiveResult)
    {
        // Reads the stream itself rather than the bar, and saves whichever button closed the
        // dialog.
        int newValue = audioManager.getStreamVolume(streamType);

        PreferenceStore.setVoiceVolume(context, newValue, key);
    }

    @Override
        protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, 
                			LinearLayout.LayoutParams.WRAP_CONTENT));
        
        layout.setMinimumWidth(400);
        layout.setPadding(20, 20, 20, 20);

        seekBar = new SeekBar(context);
        seekBar.setMax(audioManager.getStreamMaxVolume(streamType));
        // The listener is attached after this, so showing the stored value does not itself change
        // the volume.
        seekBar.setProgress(PreferenceStore.getVoiceVolume(context, key));

        seekBar.setOnSeekBarChangeListener(seekBarListener);

        seekBar.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(seekBar);
        builder.setView(layout);
        // Replaces the negative button with one that has no text or listener.
        builder.setNegativeButton(null, null);

        super.onPrepareDialogBuilder(builder);
    }
}
