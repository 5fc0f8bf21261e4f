/*
 * Runnable posted by NetworkErrorDialogs.postNetworkError. When it runs, it shows the network
 * error dialog for the stored activity and callback.
 */
package com.braretia.android.ui.activity;

import android.app.Activity;

final class NetworkErrorRunnable implements Runnable {
	final Activity activity;
	final CompletionCallback callback;
	
	NetworkErrorRunnable(Activity activity, CompletionCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			NetworkErrorDialogs.showNetworkError(activity, callback);
		} catch (Throwable t) {
			// Failures while showing the dialog are ignored
		}
	}
}
