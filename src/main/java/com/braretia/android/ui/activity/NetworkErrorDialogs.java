/*
 * Shows a Network Error dialog whose Retry button runs the callback and whose Cancel button
 * finishes the activity. postNetworkError passes the work to a Handler, so the dialog is built on
 * that handler's looper thread whatever thread asks for it.
 */
package com.braretia.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

public class NetworkErrorDialogs {
	public static void postNetworkError(Handler handler, Activity activity, CompletionCallback callback) {
		handler.post(new NetworkErrorRunnable(activity, callback));
	}
	
	static void showNetworkError(Activity activity, CompletionCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Because setCancelable(false) is set, the back key cannot dismiss the dialog, so one of
		// the two buttons must be pressed.
		builder.setMessage("Network Error").setCancelable(false).setPositiveButton("Retry", new NetworkErrorRetryListener(callback)).setNegativeButton("Cancel", new NetworkErrorCancelListener(activity));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
