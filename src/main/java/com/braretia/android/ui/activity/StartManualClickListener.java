/*
 * Opens ManualActivity from the fragment's activity on each click, with no checks and no extras,
 * unlike the other start listeners.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.view.View;

class StartManualClickListener implements View.OnClickListener {

	private final StartFragment fragment;
	
	StartManualClickListener(StartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), ManualActivity.class);
        fragment.startActivity(intent);
	}
}
