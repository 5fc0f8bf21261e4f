/*
 * Supplies a view pager with five StartFragment pages, each created from its page index, so
 * positions 0 to 4 become the fragment's dash modes.
 */
package com.braretia.android.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 
 * Fragment pages for the five page option
 *
 */
public class FivePageAdapter extends FragmentStatePagerAdapter {

	private final StartUpActivity activity;

	public FivePageAdapter(StartUpActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return 5;
	}

	@Override
	public Fragment getItem(int position) {
		return StartFragment.newInstance(position);
	}

	
	@Override
	public int getItemPosition(Object object) {
	    // POSITION_NONE marks every page as gone, so notifyDataSetChanged rebuilds all five pages
	    // instead of reusing them.
	    return POSITION_NONE;
	}
	
	
}
