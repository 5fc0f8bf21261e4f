/*
 * ViewSwitcher factory that makes centred white text views at size 20, which setTextSize without a
 * unit reads as scaled pixels.
 */
package com.braretia.android.ui.activity.record;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class TitleViewFactory implements ViewSwitcher.ViewFactory {
	final SearchActivity activity;
	public TitleViewFactory(SearchActivity activity) {
		this.activity = activity;
	}

    public View makeView() {
        final TextView title = new TextView(activity);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(20);
        title.setTextColor(0xffffffff);
        return title;
    }
}
