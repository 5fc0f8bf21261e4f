/*
 * Pager adapter for the track dashboard. Until headerLoaded is set it shows a single loading page.
 * After that, pages are laid out in consecutive groups whose sizes come from the activity's tab
 * counts: main, performance, splits, map, then chart. A group whose count is zero is skipped. The
 * same position ranges choose both the fragment and the tab icon, and every created fragment is
 * recorded in the activity's fragments map until it is destroyed.
 */
package com.braretia.android.ui.activity.history;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

import com.braretia.android.ui.MapSupport;
import com.braretia.android.ui.activity.LoadingFragment;
import com.braretia.android.ui.activity.history.fragment.PerformanceFragment;
import com.braretia.android.ui.activity.history.fragment.SplitsFragment;
import com.braretia.android.ui.activity.history.fragment.TrackChartFragment;
import com.braretia.android.ui.activity.history.fragment.TrackMainFragment;
import com.braretia.android.ui.activity.history.fragment.TrackMapFragment;
import com.braretia.android.ui.activity.pro.R;

public class DashboardPagerAdapter extends FragmentStatePagerAdapter {
	final HistoryDashboardActivity activity;
	
	public DashboardPagerAdapter(HistoryDashboardActivity activity, FragmentManager fm) {
		super(fm);
		this.activity=activity;
	}
	
	
	/**
	 * Example: with fragmentTab 1, detailTab 1, summaryTab 0, baseTab 1 and mapTab 1, position 0
	 * gets the gauge icon, 1 performance, 2 arrow (the splits range is skipped) and 3 chart.
	 * Positions past the last range return 0.
	 */
	public int getIconForPosition(int position) {
		int icon = 0;
		if (position < activity.fragmentTab) {
			icon = R.drawable.dash_ind_gauge;
		} else if (activity.detailTab > 0
				&& position < activity.fragmentTab + activity.detailTab) {
			icon = R.drawable.dash_ind_performance;
		} else if (activity.summaryTab > 0
				&& position < activity.fragmentTab + activity.summaryTab
						+ activity.detailTab) {
			icon = R.drawable.dash_ind_splits;
		} else if (activity.baseTab > 0
				&& position < activity.fragmentTab + activity.baseTab
						+ activity.detailTab + activity.summaryTab) {
			icon = R.drawable.dash_ind_arrow;
		} else if (position < activity.fragmentTab + activity.baseTab
				+ activity.mapTab + activity.detailTab + activity.summaryTab) {
			icon = R.drawable.dash_ind_chart;
		}
		return icon;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Keeps the activity's fragments map limited to pages the pager still holds.
		activity.fragments.remove(Integer.valueOf(position));
	}


	@Override
	public int getCount() {
		// While the header is not loaded, the tab counts are ignored and only the loading page
		// exists.
		int count = 1;
		if (activity.headerLoaded) {
			count = activity.fragmentTab + activity.baseTab + activity.mapTab
				+ activity.detailTab + activity.summaryTab;
		}
		return count;
	}

	@Override
	public Fragment getItem(int pos) {
		Fragment fragment=null;
		if (!activity.headerLoaded) {
			LoadingFragment loadingFragment=new LoadingFragment();
			// The loading page shows the three flags set by the ready, loaded and enable tasks.
			loadingFragment.setState(activity.dataStale, activity.signalVisible, activity.signalRunning);
			fragment=loadingFragment;
		} else if (pos < activity.fragmentTab) {
			fragment = new TrackMainFragment();
		} else if (activity.detailTab > 0
				&& pos < activity.fragmentTab + activity.detailTab) {
			fragment = new PerformanceFragment();
		} else if (activity.summaryTab > 0
				&& pos < activity.fragmentTab
						+ activity.summaryTab + activity.detailTab) {
			fragment = new SplitsFragment();
		} else if (activity.baseTab > 0
				&& pos < activity.fragmentTab + activity.baseTab
						+ activity.detailTab + activity.summaryTab) {
			// When map support is unavailable, an empty Fragment fills the slot so page positions
			// stay the same.
			if (MapSupport.ensureMapSupport(activity)) {
				fragment = new TrackMapFragment();
			} else {
				fragment = new Fragment();
			}
		} else if (pos < activity.fragmentTab + activity.baseTab
				+ activity.mapTab + activity.detailTab + activity.summaryTab) {
			fragment = new TrackChartFragment();
		}
		activity.fragments.put(pos, fragment);
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged recreate all pages through
		// getItem, which picks up the new flags and tab counts.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		int icon = getIconForPosition(position);
		SpannableStringBuilder sb = new SpannableStringBuilder("  "); // space
																		// added
																		// before
																		// text
																		// for
																		// icon
		Drawable drawable = activity.getResources().getDrawable(icon);
		// ImageSpan sizes itself from the drawable's bounds, so the bounds are set to the
		// intrinsic size first. The span covers only the first of the two spaces.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}
};
