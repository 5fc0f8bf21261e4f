/*
 * One gauge tick: refreshes the GaugeFragment's gauge, then posts itself again after 1000 ms on
 * the fragment's handler.
 */
package com.braretia.wear.ui;

class GaugeRefresher implements Runnable { 
	
	final GaugeFragment fragment;
	
	GaugeRefresher(GaugeFragment fragment) { 
		this.fragment = fragment;
	} 
	
	@Override
	public void run() { 
		fragment.refreshGauge(); 
		fragment.handler.postDelayed(fragment.refreshTask, 1000); 
	} 
}
