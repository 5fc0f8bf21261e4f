/*
 * Supplies a view pager with three StartFragment2 pages, each created from its page index 0 to 2.
 */
package com.braretia.android.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 
 * Fragment pages for the three page option
 *
 */
public class ThreePageAdapter extends FragmentStatePagerAdapter {
	
	private final StartUpActivity activity;

	public ThreePageAdapter(StartUpActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Fragment getItem(int position) {
		return StartFragment2.newInstance(position);
	}
	
	@Override
	public int getItemPosition(Object object) {
	    // POSITION_NONE marks every page as gone, so notifyDataSetChanged rebuilds all three pages
	    // instead of reusing them.
	    return POSITION_NONE;
	}
}
