/*
 * Handles a choice dialog for the chart fragment: index 0 sets the owner's metric flag to false,
 * any other index sets it true, and the dialog is then dismissed.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final ReviewChartFragment owner;

    ChoiceClickListener(ReviewChartFragment paramReviewChartFragment) {
        owner = paramReviewChartFragment;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        if (paramInt == 0) {
            owner.setMetric(false);
        } else {
            owner.setMetric(true);
        }
        paramDialogInterface.dismiss();
    }
}
