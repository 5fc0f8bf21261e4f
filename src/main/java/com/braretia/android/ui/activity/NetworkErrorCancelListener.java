/*
 * Cancel button handler for the network error dialog. It finishes the activity that showed the
 * dialog, then cancels the dialog.
 */
package com.braretia.android.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

final class NetworkErrorCancelListener implements DialogInterface.OnClickListener {
	final Activity activity;
	
	NetworkErrorCancelListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.finish();
		dialog.cancel();
	}
}
