/*
 * Drives a two-step type choice. createDialog lists the interval types with their icons. Picking a
 * type opens a single-choice list of distances or durations, and the selection from that list goes
 * to IntervalTypeChoiceListener.
 */
package com.braretia.android.ui.activity.training;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.workout.IntervalPlan;
import com.braretia.geo.model.Distance;
import com.braretia.geo.model.Duration;

class IntervalTypeDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	final IntervalTrainingActivity activity;
	private IntervalTypeAdapter adapter;

	IntervalTypeDialog(IntervalTrainingActivity activity) {
		this.activity = activity;
	}
	
	private void clearDialog() {
	}

	/**
	 * Labels and icons come from IntervalPlan arrays indexed alike, so DISTANCE_ICON_RES must be
	 * at least as long as DISTANCE_LABEL_RES.
	 */
	Dialog createDialog(Resources res) {
		String[] textLabels =  new String[IntervalPlan.DISTANCE_LABEL_RES.length];
		
		for(int i = 0; i < textLabels.length; i++)
			textLabels[i] = res.getString(IntervalPlan.DISTANCE_LABEL_RES[i]);
		
		adapter = new IntervalTypeAdapter(activity, IntervalPlan.DISTANCE_ICON_RES, textLabels);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.interval_type);
		builder.setAdapter(adapter, this);
		builder.setInverseBackgroundForced(true);
		AlertDialog dialog = builder.create();
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		clearDialog();
    }

	@Override
	public void onClick(DialogInterface parent, int which) {
		CharSequence[] options = null;
		
		// 0 is distance
		if (which == 0) {
			options = new CharSequence[IntervalPlan.DISTANCE_SCALES.length];
			
			// Set up the options
			double unitMeters = 1000;
			
			// Scale entries count in the current unit: 1000 m by default, 1609.34 m for unit 1 and
			// 1852 m for unit 2. A scale entry of 2 with unit 1, for example, is formatted from
			// 3218.69 m.
			if(activity.unit == 1)
				unitMeters = 1609.343994140625;
			else if(activity.unit == 2)
				unitMeters = 1852;
			
			for(int i = 0; i < options.length; i++) {
				options[i] = Distance.formatDistance(IntervalPlan.DISTANCE_SCALES[i] * unitMeters, activity.unit);
			}
		}
		// Otherwise time
		else {
			options = new CharSequence[IntervalPlan.DURATIONS_SEC.length];
			
			// Set up the options
			for(int i = 0; i < options.length; i++) {
				// Durations are stored in seconds and converted to milliseconds for Duration, so
				// an entry of 90 is rendered from 90000 ms.
				options[i] = new Duration(IntervalPlan.DURATIONS_SEC[i] * 1000).toString();
			}			
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The title reuses the label of the picked type; any position other than 0 gets duration
		// options.
		builder.setTitle(IntervalPlan.DISTANCE_LABEL_RES[which]);
		// Pre-checks the plan's current scale index, and tells the listener which type was picked
		// so that it stores the type together with the scale.
		builder.setSingleChoiceItems(options, activity.plan.getScaleIndex(), new IntervalTypeChoiceListener(this, which));
		builder.create().show();	
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

}
