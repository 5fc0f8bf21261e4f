/*
 * Dialog button handler that opens the plan list screen, launched from the chooser's fragment so
 * that fragment's activity is the starting context.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.braretia.android.ui.activity.training.PlanListActivity;

class PlanListClickListener implements DialogInterface.OnClickListener {
	final ChoosePlanDialog owner;
	PlanListClickListener(ChoosePlanDialog owner) {
		super();
		this.owner = owner;
	}
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(owner.fragment.getActivity(), PlanListActivity.class);
		
		owner.fragment.startActivity(intent);
	}
}
