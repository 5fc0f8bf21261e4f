package com.braretia.android.ui.activity.record.fragment;

import android.view.View;

/** Listener that shows selection dialog for metric when field is clicked. */
class ItemClickListener implements View.OnClickListener {
	DashFragment dashFragment;
	int index;

	ItemClickListener(DashFragment df, int index) {
		dashFragment = df;
		this.index = index;
	}

	public void onClick(View v) {
		// The index picks the dialog: 0 gives gauge types, any other gives all metrics.
		dashFragment.showChoiceDialog(index);
	}
}
