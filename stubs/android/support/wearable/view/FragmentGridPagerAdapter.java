/*
 * Stand-in for the Android Wear support library's FragmentGridPagerAdapter (com.google.android.support:wearable
 * is not served): gives a GridViewPager a fragment per (row, column) of its grid. The page on screen is put in
 * the pager with the FragmentManager; notifyDataSetChanged() puts it there anew from getFragment.
 */
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Unlike the library's class, this one extends nothing, so it is no GridPagerAdapter.
 */
public abstract class FragmentGridPagerAdapter {

	private final FragmentManager fragmentManager;
	private GridViewPager pager;

	public FragmentGridPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public abstract int getRowCount();

	public abstract int getColumnCount(int row);

	public abstract Fragment getFragment(int row, int column);

	public void notifyDataSetChanged() {
		if (pager != null) {
			pager.showCurrentPage();
		}
	}

	void attach(GridViewPager pager) {
		this.pager = pager;
	}

	void showPage(GridViewPager container, int row, int column) {
		fragmentManager.beginTransaction().replace(container.getId(), getFragment(row, column)).commitAllowingStateLoss();
		fragmentManager.executePendingTransactions();
	}
}
