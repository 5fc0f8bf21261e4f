/*
 * Retry button handler for LoadingFragment. It calls back the hosting activity, which must
 * implement DrawerStateListener, with the fragment's position.
 */
package com.braretia.android.ui.activity;

import android.view.View;

class LoadingRetryListener implements View.OnClickListener {

	final LoadingFragment fragment;

	LoadingRetryListener(LoadingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Flags are checked in the same order as in onCreateView, and the click does nothing if
		// none is set.
		if (fragment.requestFailed) {
			((DrawerStateListener) fragment.getActivity()).onGroupDeselected(fragment.position);	
		} else if (fragment.invalidLogin) {
			((DrawerStateListener) fragment.getActivity()).onItemChanged(fragment.position);
		} else if (fragment.trackPrivate) {
			((DrawerStateListener) fragment.getActivity()).onChildDeselected(fragment.position);
		}
	}
}
