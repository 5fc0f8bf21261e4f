/*
 * Forwards clicks on OptionsPane options to the pane's item click listener, when one is set.
 */
package com.braretia.android.ui.activity;

import android.view.View;

class OptionsPaneClickListener implements View.OnClickListener {
	final OptionsPane pane;
	
	OptionsPaneClickListener(OptionsPane pane) {
		this.pane = pane;
	}
	
	@Override
	public void onClick(View v) {
		if (pane.itemClickListener != null) {
			// Parent is null, the position comes from getOptionIndex and the id is the tag's hash
			// code, so each option view needs a tag.
			pane.itemClickListener.onItemClick(null, v, pane.getOptionIndex(v), v.getTag().hashCode());
		}
	}
}
