/*
 * Horizontal scroll strip that adds its inner LinearLayout, with 10 pixels of bottom padding, as a
 * child each time the view attaches to a window.
 */
package com.braretia.android.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class DisplayOptionsPane extends HorizontalScrollView {


	private LinearLayout content = new LinearLayout(getContext());

	public DisplayOptionsPane(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	
	@Override
	protected void onAttachedToWindow()
	{
		this.content.setPadding(0, 0, 0, 10);
		this.addView(this.content);
		super.onAttachedToWindow();
	}
}
