/*
 * On a tap, sends the action byte that StartFragment.actionTypes holds for the fragment's dashType
 * through MainActivity.sendStart.
 */
package com.braretia.wear.ui;

import android.view.View;

import com.braretia.wear.MainActivity;

class StartClickListener implements View.OnClickListener {
	final StartFragment fragment;
	
	StartClickListener(StartFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		((MainActivity)fragment.getActivity()).sendStart(StartFragment.actionTypes[fragment.dashType]);
	}
}
