/*
 * Opens the roadmap page of the blog when the view is clicked.
 */
package com.braretia.android.ui.activity;

class RoadMapClickListener extends WebLinkClickListener {
	RoadMapClickListener(UpgradeActivity activity) {
		super(activity, "http://blog.example/roadmap");
	}
}
