/*
 * Click handler that defers to the search activity's quit dialog instead of leaving the screen
 * directly.
 */
package com.braretia.android.ui.activity.record;

import android.view.View;

class SearchButtonListener implements View.OnClickListener {
	final SearchActivity activity;
	SearchButtonListener(SearchActivity activity) {
		super();
		this.activity = activity;
	}
	public void onClick(View view) {
		activity.showQuitDialog();
	}
}
