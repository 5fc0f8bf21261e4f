/*
 * Pager adapter with one page per year, covering the current year and the six years before it.
 * Each page is a loading page while any of its stale, failed or requested flags is set, and a
 * personal-best list otherwise. Refreshes keep a list page only if it accepts the current
 * category.
 */
package com.braretia.android.ui.activity.history;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.braretia.android.ui.activity.LoadingFragment;
import com.braretia.android.ui.activity.history.fragment.PersonalBestsFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PersonalBestPagerAdapter extends FragmentStatePagerAdapter {
	final PersonalBestTabsActivity activity;
	SimpleDateFormat yearFormat=new SimpleDateFormat("yyyy");
	
	public PersonalBestPagerAdapter(PersonalBestTabsActivity activity, FragmentManager fm) {
		super(fm);
		this.activity=activity;
	}
	
 
	@Override
	public int getCount() {
		// Seven pages, positions 0 to 6.
		return 7;
	}

	@Override
	public Fragment getItem(int pos) {
		Fragment ret;
		// Any of the three per-tab flags routes the page to a LoadingFragment that carries all
		// three.
		if (activity.tabsStale[pos] || activity.tabsFailed[pos] || activity.tabsRequested[pos]) {
			LoadingFragment f=LoadingFragment.newInstance(pos);
			f.setState(activity.tabsStale[pos], activity.tabsFailed[pos], activity.tabsRequested[pos]);
			ret=f;
		}
		else {
			ret=PersonalBestsFragment.newInstance(pos);
		}
		return ret;
	}

	@Override
	public int getItemPosition(Object object) {
		int ret = POSITION_NONE;
		// Loading pages, and list pages whose setCategory returns false, are reported as gone and
		// rebuilt. A list page that returns true keeps the base class answer and stays in place.
		if (object instanceof PersonalBestsFragment) {
			if (((PersonalBestsFragment)object).setCategory(activity.activityName)) {
				ret = super.getItemPosition(object);
			}
		}
		return ret;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		GregorianCalendar now=new GregorianCalendar();
		now.setTime(new Date());
		// Position 6 is the current year and position 0 is six years earlier; for example, in 2024
		// position 2 shows 2020. Only the year is formatted.
		now.add(Calendar.YEAR, position-6);
		now.set(Calendar.DATE, 10);
		String year=yearFormat.format(now.getTime());
		return year;
	}
	
};
