/*
 * Passes window insets straight through: onApplyWindowInsets returns the same object it received,
 * so the view gets the insets unconsumed.
 */
package com.braretia.wear;

import android.view.View;
import android.view.WindowInsets;

class InsetsListener implements View.OnApplyWindowInsetsListener {

	final MainActivity activity;
	
	InsetsListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
		insets.isRound();
	
		return insets;
		
	}
}
