/*
 * A preference dialog showing a text label above a seek bar whose positions index
 * PreferenceStore.smoothingStringIds. The bar starts at the stored responsiveness index. It
 * reports changes to SeekBarChangeListener, and applySelection pushes a value into the running
 * track manager.
 */
package com.braretia.android.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextSwitcher;

import com.braretia.android.PreferenceStore;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.ServiceLocator;

/**
 * For allowing the responsiveness to be configured
 */

public class SeekBarPreference extends DialogPreference {
	TextSwitcher valueSwitcher;
	private SeekBar seekBar;
	Context context;
	Resources resources;

	/**
	 * Created along with the object, so the same listener is attached to every seek bar the dialog
	 * builds.
	 */
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarChangeListener(this);

	public SeekBarPreference(final Context ctxt, final AttributeSet attrs) {
		super(ctxt, attrs);
		context = ctxt;
		resources = context.getResources();
	}

	/**
	 * Writes straight into the responsiveness field of the TrackManager held by the service from
	 * ServiceLocator. When there is no service or no manager, the value is dropped and nothing is
	 * kept here.
	 */
	protected void applySelection(final int value) {
		AppService service = ServiceLocator.getService();
		if (service != null) {
			TrackManager trackManager = 
				service.getTrackManager();
			
			if (trackManager != null) {
				trackManager.responsiveness = value;
			}    	
		}
	}

	@Override
	protected void onPrepareDialogBuilder(
			final AlertDialog.Builder builder) {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setMinimumWidth(400);
		layout.setPadding(20, 20, 20, 20);

		valueSwitcher = new TextSwitcher(context);
		valueSwitcher.setFactory(new TextViewFactory(this));
		// The label shows the string for the stored index, so that index must stay within the
		// bounds of smoothingStringIds.
		String responsivenessText = resources.getString(PreferenceStore.smoothingStringIds[PreferenceStore.getResponsivenessIndex(context)]);
		valueSwitcher.setText(responsivenessText);

		layout.addView(valueSwitcher);
		seekBar = new SeekBar(context);
		// The maximum is the array length minus one, so every progress value is a valid index;
		// with five strings the bar runs from 0 to 4.
		seekBar.setMax(PreferenceStore.smoothingStringIds.length - 1);
		seekBar.setProgress(PreferenceStore.getResponsivenessIndex(context));
		seekBar.setOnSeekBarChangeListener(seekListener);
		seekBar.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		layout.addView(seekBar);
		builder.setView(layout);
		// A null label removes the negative button from the dialog.
		builder.setNegativeButton(null, null);
		// The superclass runs after the custom view is set, so its own settings are applied on top
		// of this builder.
		super.onPrepareDialogBuilder(builder);
	}


}
