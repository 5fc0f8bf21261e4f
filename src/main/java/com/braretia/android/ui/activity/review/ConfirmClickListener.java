/*
 * Handles the confirming button of the cancel-uploads dialog: asks the upload service to cancel
 * everything, then dismisses the dialog.
 */
package com.braretia.android.ui.activity.review;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

	final UploadListActivity activity;

	ConfirmClickListener(UploadListActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final DialogInterface dialog, int id) {
		try {
			// Any Throwable from cancelling or dismissing is caught and ignored, so if cancelAll
			// throws, the dialog stays open.
			UploadServiceManager.cancelAll();
			dialog.dismiss();
		} catch (Throwable ex) {
		}
	}
}
