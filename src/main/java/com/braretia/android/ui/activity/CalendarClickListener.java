/*
 * Opens the calendar tabs screen from a start tile when the user has pro access or ANT+ support is
 * reported. Otherwise it sends the user to the upgrade flow instead, so the calendar is never
 * shown without one of those two.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.view.View;

import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.UpgradeLauncher;
import com.braretia.android.ui.activity.history.CalendarTabsActivity;

class CalendarClickListener implements View.OnClickListener {
	final StartFragment2 fragment;
	CalendarClickListener(StartFragment2 fragment) {
		this.fragment=fragment;
	}
	public void onClick(View view) {
		if(PreferenceStore.hasProAccess(fragment.getActivity())||PreferenceStore.isAntPlusSupported())
			{
				Intent intent = new Intent();
				intent.setClass(fragment.getActivity(), CalendarTabsActivity.class);
				fragment.startActivity(intent);
			}
			else
				UpgradeLauncher.openUpgrade(fragment.getActivity());
		}
}
