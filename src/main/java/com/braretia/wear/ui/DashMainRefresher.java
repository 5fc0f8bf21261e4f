/*
 * One refresh tick: updates DashMainFragment's views, then schedules itself again one second later
 * on the fragment's handler.
 */
package com.braretia.wear.ui;

class DashMainRefresher implements Runnable {
	
	final DashMainFragment fragment;
	
	DashMainRefresher(DashMainFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.refreshViews();
		fragment.handler.postDelayed(fragment.refreshTask, 1000);
	}	
}
