/*
 * Runs the fragment's first refresh once its container has been laid out. It then sets layoutDone
 * and unregisters itself, so later layouts do nothing.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.view.ViewTreeObserver;

class FirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ReplayFragment fragment;

	FirstLayoutListener(ReplayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		if ( !fragment.layoutDone ) {
			fragment.refresh();
		}
		fragment.layoutDone = true;
		fragment.container.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
	}
}
