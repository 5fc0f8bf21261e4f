/*
 * Applies the second step of the interval type dialog. It stores the chosen type and scale on the
 * plan, redraws each interval view and the length label, and then dismisses the list.
 */
package com.braretia.android.ui.activity.training;

import android.content.DialogInterface;
import com.braretia.android.ui.IntervalController;

import java.util.Iterator;

class IntervalTypeChoiceListener implements DialogInterface.OnClickListener {
	final IntervalTypeDialog dialog;
	final int typeIndex;
	
	IntervalTypeChoiceListener(
			IntervalTypeDialog dialog, int typeIndex) {
		this.dialog = dialog;
		this.typeIndex = typeIndex;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int scaleIndex) {
		// Update the plan's metadata
		dialog.activity.plan.setMode(this.typeIndex);
		// scaleIndex is the position checked in the single-choice list, so it indexes the distance
		// or duration array of the chosen type.
		dialog.activity.plan.setScaleIndex(scaleIndex);
		
		// Refresh everything
        dialog.activity.intervalsHolder.invalidate();
        
        // Each controller's intervalView is invalidated so it redraws with the new mode and scale.
        Iterator it = dialog.activity.intervalRows.iterator();
        
        while(it.hasNext())
        	((IntervalController)it.next()).intervalView.invalidate();
        
        // Update the label
        dialog.activity.updateLengthLabel();

		dialogInterface.dismiss();
	}
	
}
