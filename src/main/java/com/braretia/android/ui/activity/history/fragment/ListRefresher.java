/*
 * Runnable posted to the UI handler that rebuilds a personal-bests fragment's list from the data
 * already loaded into it.
 */
package com.braretia.android.ui.activity.history.fragment;

class ListRefresher implements Runnable {

	final PersonalBestsFragment owner;
	
	
	ListRefresher(PersonalBestsFragment owner) {
		this.owner = owner;
		
	}

	public void run() {
		owner.refreshList();
	}

}
