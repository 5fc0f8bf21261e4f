package com.braretia.android.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.braretia.android.ui.map.TrackMapV2View;

/**
 * ViewPager whose swipe gives way to an interactive map page.
 */
public class DashViewPager extends ViewPager {

    public DashViewPager(Context context) {
        super(context);
    }

    public DashViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Lets the map view decide whether it takes the scroll instead of the pager
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Returning true keeps the horizontal drag in that view. A non-interactive map lets the
        // pager change page, and its children are not checked.
        return v instanceof TrackMapV2View ? ((TrackMapV2View) v).isInteractive() : super.canScroll(v, checkV, dx, x, y);
    }
}
