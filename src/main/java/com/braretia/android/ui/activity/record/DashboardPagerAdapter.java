/*
 * Supplies the dashboard pager's pages in four consecutive bands sized by the activity's counters:
 * gauge dashboards, then training pages, then map pages, then charts. getCount, getItem and
 * getIconResource all compute the same band boundaries, so any change to the order or counters
 * must be made in all three. Page titles are icons drawn into a span rather than text. Because
 * getItemPosition always answers POSITION_NONE, notifyDataSetChanged recreates every page, so new
 * counter values take effect at once.
 */
package com.braretia.android.ui.activity.record;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.braretia.android.ui.MapSupport;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.fragment.ChartFragment;
import com.braretia.android.ui.activity.record.fragment.DashFragment;
import com.braretia.android.ui.activity.record.fragment.TrackMapFragment;
import com.braretia.android.ui.activity.record.fragment.TrainingFragment;

public class DashboardPagerAdapter extends FragmentStatePagerAdapter {
	final DashboardActivity activity;

	public DashboardPagerAdapter(DashboardActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	/**
	 * Example with numberOfDash=2, fixedPages=1, mapPages=1, numberOfChart=2: positions 0 and 1
	 * give the gauge icon, 2 training, 3 arrow, 4 and 5 chart, and any higher position returns 0.
	 */
	public int getIconResource(int position) {
		if (position < activity.numberOfDash) {
			return R.drawable.dash_ind_gauge;
		}
		else if (activity.fixedPages > 0 && position < activity.numberOfDash + activity.fixedPages) {
			return R.drawable.dash_ind_training;
		}
		else if (activity.mapPages > 0 && position < activity.numberOfDash + activity.fixedPages + activity.mapPages) {
			return R.drawable.dash_ind_arrow;
		}
		else if (position < activity.numberOfDash + activity.fixedPages + activity.mapPages + activity.numberOfChart) {
			return R.drawable.dash_ind_chart;
		}
		return 0;
	}
	@Override
	public int getCount() {
        return activity.numberOfDash + activity.fixedPages + activity.numberOfChart + activity.mapPages;
    }

    @Override
    public Fragment getItem(int position) {
    	if (position < activity.numberOfDash) {
    		// Gauge dashboards are numbered from 1, so position 0 becomes dash 1.
    		return DashFragment.newInstance(position + 1);
    	}
    	else if (activity.fixedPages > 0 && position < activity.numberOfDash + activity.fixedPages) {
    		return new TrainingFragment();
    	}
    	
    	else if (activity.mapPages > 0 && position < activity.numberOfDash + activity.fixedPages + activity.mapPages) {
            if (MapSupport.ensureMapSupport(activity)) {
                return new TrackMapFragment();
            }
            else {
                // A blank fragment fills the map slot when map support is unavailable, keeping the
                // page count equal to getCount.
                return new Fragment();
            }
    	}
    	else if (position < activity.numberOfDash + activity.fixedPages + activity.mapPages + activity.numberOfChart) {
    		// The chart index is relative to the chart band: with the example counts, position 4
    		// gives chart 0 and position 5 gives chart 1.
    		return ChartFragment.newInstance(position 
    				- (activity.numberOfDash + activity.fixedPages + activity.mapPages));
		}
    	return null;
    }
	
	@Override
	public CharSequence getPageTitle(int position) {
		int resource = getIconResource(position);

		// The span covers only the first of the two spaces, so the image replaces that character
		// and the second space pads it.
		SpannableStringBuilder ssb = new SpannableStringBuilder("  ");

		Drawable d = activity.getResources().getDrawable(resource);
		// ImageSpan draws the drawable within its bounds, so they are set to its intrinsic size
		// before wrapping.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		ssb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ssb;
	}
	@Override
	public int getItemPosition(Object object) {
		// Forces the pager to treat every existing page as gone and rebuild it whenever the data
		// set is reported changed.
		return POSITION_NONE;
	}

}
