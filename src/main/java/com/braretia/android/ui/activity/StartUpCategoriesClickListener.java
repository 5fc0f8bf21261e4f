/*
 * Starts CategoryTabsActivity from the given StartUpActivity on every click, with no extras and no
 * checks, and leaves the start-up screen open beneath it.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.view.View;

import com.braretia.android.ui.activity.history.CategoryTabsActivity;

/**
 * Opens the {@link CategoryTabsActivity} from {@link StartUpActivity}.
 */
class StartUpCategoriesClickListener implements View.OnClickListener {

	private final StartUpActivity activity;
	
	StartUpCategoriesClickListener(StartUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, CategoryTabsActivity.class);
		activity.startActivity(intent);
	}
}
