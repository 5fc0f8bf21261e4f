/*
 * Supplies the review dashboard's swipeable pages from the dashboard's gaugeCount, arrowCount and
 * chartCount fields. These fields are read on every call, so changed counts take effect after
 * notifyDataSetChanged. Positions form three consecutive blocks: gauge pages first, then arrow
 * pages, then chart pages. Each tab title is an icon chosen by the same block layout, not text.
 */
package com.braretia.android.ui.activity.review;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.braretia.android.ui.MapSupport;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.review.fragments.ReviewChartFragment;
import com.braretia.android.ui.activity.review.fragments.ReviewMainFragment;
import com.braretia.android.ui.activity.review.fragments.ReviewMapFragment;

public class DashboardPagerAdapter extends FragmentStatePagerAdapter {

	final ReviewDashboardActivity dashboard;

	public DashboardPagerAdapter(ReviewDashboardActivity dashboard2,FragmentManager fragmentManager) {
		super(fragmentManager);
		this.dashboard = dashboard2;
	}

	/**
	 * Maps a position to its block's indicator icon. With counts 1,1,1, position 0 gets the gauge,
	 * 1 the arrow and 2 the chart. Positions past the last block return 0.
	 */
	public int getIconResource(int position) {
		int iconResource = 0;
		if (position < dashboard.gaugeCount) {
			iconResource = R.drawable.dash_ind_gauge;
		} else if (dashboard.arrowCount > 0 && position < (dashboard.gaugeCount + dashboard.arrowCount)) {
			iconResource = R.drawable.dash_ind_arrow;
		} else if (position < (dashboard.gaugeCount + dashboard.arrowCount + dashboard.chartCount)) {
			iconResource = R.drawable.dash_ind_chart;
		}
		
		return iconResource;

	}
	
	@Override
	public int getCount() {
		return dashboard.gaugeCount + dashboard.arrowCount + dashboard.chartCount;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment result = null;

		
		if (position < dashboard.gaugeCount) {
			result = new ReviewMainFragment();
		} else if (dashboard.arrowCount > 0
				&& position < (dashboard.gaugeCount + dashboard.arrowCount)) {
			// Arrow pages show a map only when map support is available; otherwise a blank
			// Fragment fills the position.
			if (MapSupport.ensureMapSupport(dashboard)) {
				result = new ReviewMapFragment();
			} else {
				result = new Fragment();
			}
		} else if (position < (dashboard.gaugeCount + dashboard.arrowCount + dashboard.chartCount)) {
			result = new ReviewChartFragment();
		}
		
		// Null is returned for a position beyond the three blocks.
		return result;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		int iconResource = getIconResource(position);
		// The two spaces give the span text to cover; only the first character is replaced by the
		// image.
		SpannableStringBuilder sb = new SpannableStringBuilder("  ");
		Drawable myDrawable = dashboard.getResources().getDrawable(iconResource);
		// An ImageSpan draws nothing useful until its drawable has bounds, so the drawable's
		// intrinsic size is applied.
		myDrawable.setBounds(0, 0, myDrawable.getIntrinsicWidth(), myDrawable.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(myDrawable, ImageSpan.ALIGN_BASELINE);
		sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}

}
