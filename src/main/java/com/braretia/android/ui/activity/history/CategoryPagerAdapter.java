/*
 * Pager adapter for the tabs of CategoryTabsActivity. Position 0 always gets a new
 * TrackListFragment. Position 1 gets a LoadingFragment while any of the activity's tabsStale,
 * tabsFailed or tabsLoading flags is set, and a CategoryListFragment otherwise. Tasks such as
 * MarkRecentLoadedTask flip those flags and then call notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, that call rebuilds the pages, so the second tab switches
 * between placeholder and list.
 */
package com.braretia.android.ui.activity.history;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.braretia.android.ui.activity.LoadingFragment;
import com.braretia.android.ui.activity.history.fragment.CategoryListFragment;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.review.fragments.TrackListFragment;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

	final CategoryTabsActivity activity;

	public CategoryPagerAdapter(CategoryTabsActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// tabCount comes from the activity. getItem and getPageTitle handle only positions 0 and
		// 1, so other pages get null and an empty title.
		return activity.tabCount;
	}

	@Override
	public Fragment getItem(int position) {
		// Stays null for any position other than 0 or 1.
		Fragment list = null;
		if (position == 0) {
			list = new TrackListFragment();
		} else
			if (position == 1) {
				// Any one flag chooses the placeholder, and all three are passed on so it can show
				// which state applies.
				if (activity.tabsStale || activity.tabsFailed || activity.tabsLoading) {
					LoadingFragment loading = new LoadingFragment();
					loading.setState(activity.tabsStale, activity.tabsFailed, activity.tabsLoading);
					list = loading;
					Log.i("CategoryTabsActivity", "showing LoadingFragment");
				} else {
					Log.i("CategoryTabsActivity", "showing CategoryListFragment");
					list = new CategoryListFragment();
				}
			}

		return list;
	}

	@Override
	public int getItemPosition(Object object) {
		// this forces fragment recreation when we call notifyDataSetChanged
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		Resources r = activity.getResources();
		// Positions other than 0 and 1 keep this empty title.
		String result = "";
		if (position == 0) {
			// Both titles are string resources shown in upper case.
			result = r.getString(R.string.recent_tab).toUpperCase();
		} else
			if (position == 1) {
				result = r.getString(R.string.uploaded_tab).toUpperCase();
			}
		return result;
	}

}
