/*
 * Posted after each load to hide the action bar progress spinner; any exception, such as one
 * thrown when the fragment no longer has an activity, is swallowed.
 */
package com.braretia.android.ui.activity.history.fragment;

class ProgressHider implements Runnable {

	final PersonalBestsFragment owner;

	ProgressHider(PersonalBestsFragment owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			owner.getSherlockActivity()
					.setSupportProgressBarIndeterminateVisibility(false);
		} catch (Exception ignore) {
		}
	}

}
