/*
 * Gives activities static access to the UploadService instance, which the service stores in its
 * onCreate. The queries and commands below return false or do nothing while that field is null.
 * startService launches the service through the given context.
 */
package com.braretia.android.ui.activity.review;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UploadServiceManager {
			
	static UploadService service;
	
	
	static UploadService getService() {
		return service;
	}

	public synchronized static void startService(Context ctx) {
		Intent mainIntent = new Intent(ctx, UploadService.class);
		Log.i("UploadService", "createAndStart");
		ctx.startService(mainIntent);

	}

	public static boolean isRunning() {
		return(service != null && service.isRunning());
	}

	/**
	 * True once the service has set finished, which the list poller treats as the signal to close.
	 */
	public static boolean isUploading() {
		return(service != null && service.isFinished());
	}

	public static boolean clearFinished() {
		if (service != null) {
			service.finished = false;			
		}
		return false;
	}

	public static void cancelAll() {
		if (service != null) {
			service.requestCancel();
		}
		
	}

	
	

}
