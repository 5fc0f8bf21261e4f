/*
 * Retry button handler for the network error dialog. It runs the callback's onComplete, then
 * cancels the dialog.
 */
package com.braretia.android.ui.activity;

import android.content.DialogInterface;

final class NetworkErrorRetryListener implements DialogInterface.OnClickListener {
	final CompletionCallback callback;
	
	NetworkErrorRetryListener(CompletionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.onComplete();
		dialog.cancel();			
	}
}
