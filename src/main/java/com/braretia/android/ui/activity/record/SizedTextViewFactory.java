/*
 * Creates the text views a ViewSwitcher alternates between: centred, single-line white text
 * filling its parent, sized in raw pixels.
 */
package com.braretia.android.ui.activity.record;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class SizedTextViewFactory implements ViewSwitcher.ViewFactory {
	/**
	 * Public and read on every makeView call, so a change affects views made later while existing
	 * views keep their size.
	 */
	public int textSize = 60;
	
	final SearchActivity activity;
	public SizedTextViewFactory(SearchActivity activity, int defaultTextSize) {
		this.activity = activity;
		textSize = defaultTextSize;
	}

    public View makeView() {
        final TextView title = new TextView(activity);
        title.setGravity(Gravity.CENTER);
        // COMPLEX_UNIT_PX means the size is not scaled by screen density or font settings.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        title.setTextColor(0xffffffff);
        title.setSingleLine(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        // Places the view at the bottom of a FrameLayout parent.
        lp.gravity = Gravity.BOTTOM;
        title.setLayoutParams(lp);
        return title;
    }
}
