/*
 * Horizontal scroll strip whose single child is a LinearLayout holding the options; the container
 * is added only when the view is attached to a window.
 */
package com.braretia.android.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class OptionsPane extends HorizontalScrollView {
	private LinearLayout container = new LinearLayout(getContext());
	private OnClickListener clickListener = new OptionsPaneClickListener(this);
	AdapterView.OnItemClickListener itemClickListener;

	public OptionsPane(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Linear search over the container's direct children. It returns the matching position, or -1
	 * when the view is not a direct child, for example a view nested inside one.
	 */
	final int getOptionIndex(View view) {
		int index = -1;
		for (int i = 0, size = container.getChildCount(); i < size; ++i) {
			if (view == container.getChildAt(i)) {
				index = i;
				break;
			}
		}
		return index;
	}

	@Override
	protected void onAttachedToWindow() {
		// The container is added before super.onAttachedToWindow runs, with 10 pixels of bottom
		// padding.
		container.setPadding(0, 0, 0, 10);
		this.addView(container);

		super.onAttachedToWindow();
	}
}
