/*
 * Builds the text views that a dash field's TextSwitcher alternates between: single-line white
 * text at a fixed pixel size, filling its parent and pinned to the bottom, with text gravity
 * chosen by bottomAligned.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/** Supplies new text view instances. */
public class TextViewFactory implements ViewSwitcher.ViewFactory {
	/**
	 * The initial 60 is always replaced by the constructor argument.
	 */
	public int textSize = 60;
	public boolean bottomAligned; 
	final DashFragment dashFragment;

	public TextViewFactory(DashFragment f, int textSize, boolean bottomAligned) {
		dashFragment = f;
		this.textSize = textSize;
		this.bottomAligned = bottomAligned;
	}
	
	@Override
	public View makeView() {
		TextView textView = new TextView(dashFragment.getActivity());
        if (bottomAligned)
        	textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        else
        	textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        
		// The unit is raw pixels rather than scaled points, so 20 stays 20 px whatever the screen
		// density or font-size setting.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setTextColor(Color.WHITE);
		textView.setSingleLine(true);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.BOTTOM;
		textView.setLayoutParams(params);
		return textView;
	}
}
