/*
 * Builds the TextViews a ViewSwitcher asks for, each created from the SeekBarPreference's context
 * with text size 22.
 */
package com.braretia.android.ui.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class TextViewFactory implements ViewSwitcher.ViewFactory {
	final SeekBarPreference preference;
	
	public TextViewFactory(SeekBarPreference preference) {
		this.preference = preference;
	}
	
	@Override
	public View makeView() {
		TextView t = new TextView(preference.context);
		t.setTextSize(22);
		return t;
	}
}
