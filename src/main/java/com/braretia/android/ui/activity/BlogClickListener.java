/*
 * Opens the blog page through the inherited view intent.
 */
package com.braretia.android.ui.activity;

class BlogClickListener extends WebLinkClickListener {
	BlogClickListener(UpgradeActivity activity) {
		super(activity, "http://blog.example/");
	}
}
