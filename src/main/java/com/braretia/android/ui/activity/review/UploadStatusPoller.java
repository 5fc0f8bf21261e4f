/*
 * Runs on the list activity's handler and refreshes the upload list. It closes the activity once
 * the service reports finished; otherwise it reposts itself every 500 ms while polling stays true.
 */
package com.braretia.android.ui.activity.review;

import android.util.Log;

class UploadStatusPoller implements Runnable {
	final  UploadListActivity activity;

	UploadStatusPoller(UploadListActivity act) {
		super();
		this.activity = act;
	}

	public void run() {

		activity.updateList();
		if (UploadServiceManager.isUploading()) {
			Log.i("UploadListActivity", "upload complete - finishing activity");
			activity.finish();
		} else {
			if (activity.polling) {
				activity.handler.postDelayed(this, 500);
			}
		}

	}
}
