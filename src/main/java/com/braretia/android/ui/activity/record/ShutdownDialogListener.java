/*
 * Dialog button handler that hands shutdown to the activity's stopAndFinish, logging any throwable
 * rather than letting it escape the click callback.
 */
package com.braretia.android.ui.activity.record;

import android.content.DialogInterface;
import android.util.Log;

class ShutdownDialogListener implements DialogInterface.OnClickListener {
	final SearchActivity activity;
	
	ShutdownDialogListener(SearchActivity activity) {
		super();
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.stopAndFinish();
		} catch (Throwable t) {
			Log.e("SearchActivity", "shutdown failed", t);
		}
	}
}
