package com.braretia.android.ui.activity.history;

import android.util.Log;

import com.actionbarsherlock.app.ActionBar.OnNavigationListener;
import com.braretia.android.ui.activity.history.fragment.Category;

/**
 * Handles action-bar navigation on the personal-best screen. It stores the chosen index, and when
 * that index names a different category it records the new activityName and asks the pager to
 * refresh.
 */
class PersonalBestNavListener implements OnNavigationListener {
	final PersonalBestTabsActivity activity;
	PersonalBestNavListener(PersonalBestTabsActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Stored even when out of range; the category name is only read for indices inside
		// categories.
		activity.activeIndex=itemPosition;
		if (activity.activeIndex < activity.categories.size()) {
			String name = ((Category) activity.categories.get(activity.activeIndex)).getName();
			// Picking the category already shown does not refresh the pager.
			if (!name.equals(activity.activityName)) {
	        	activity.activityName=name;
	    		Log.i("PersonalBestTabsActivity", "selected:"+activity.activityName);
	    		// The refresh makes getItemPosition pass the new activityName to each
	    		// PersonalBestsFragment.
	    		activity.pagerAdapter.notifyDataSetChanged();
			}
		}
		return true;
	}
}
