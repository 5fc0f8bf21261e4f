/*
 * Marks the current page among the dot views of a LinearLayout whenever the GridViewPager selects
 * a page; both scroll callbacks do nothing.
 */
package com.braretia.wear;

import android.widget.LinearLayout;

class PagerHighlightListener implements android.support.wearable.view.GridViewPager.OnPageChangeListener {
	
	final MainActivity activity;
	final LinearLayout layout;
	
	PagerHighlightListener(MainActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}
	
	@Override
	public void onPageScrollStateChanged(int positionOffset) {	
	}
	
	@Override
	public void onPageSelected(int col, int row) {	
		// Every dot is reset first, which clears the previous highlight. Then only the child at
		// the selected row index gets the other size arguments, and only if that child exists.
		for(int n=0; n < layout.getChildCount(); n++) {			
			activity.styleDot(layout.getChildAt(n), 4, 4);					
		}
		
		if( layout.getChildCount() > row) {
			activity.styleDot(layout.getChildAt(row), 6, 4);
		}		
	}
	
	@Override
	public void onPageScrolled(int positionOffset, int col, float rowOffset, float positionOffsetPixels, int rowOffsetPixels, int columnOffsetPixels) {
	}
}
