package com.braretia.android.ui.activity.review;

import android.util.Log;

/**
 * Checks the uploader every 500 ms and updates pointIndex until nothing is pending, the uploader
 * is done or a cancel arrives.
 */
class UploadQueueThread extends Thread {
	final UploadService service;

	UploadQueueThread(UploadService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		try {

			int remaining = service.uploader.pendingCount();
			while (remaining > 0 && !service.cancelled && !service.uploader.done) {

				// Guards against a negative count when more points are pending than fixCount.
				if (service.currentTrack.fixCount - remaining >= 0) {
					service.currentTrack.pointIndex = service.currentTrack.fixCount - remaining;
				}					

				Thread.sleep(500);
				remaining = service.uploader.pendingCount();
			}

			service.currentTrack.pointIndex = service.currentTrack.fixCount - remaining;
			
			if (service.cancelled) {
				service.handleCancelled();
			} else {
				service.handleTrackFinished();
			}
			

		} catch (Throwable t) {
			Log.e("UploadService", "queue", t);
		}



	}
}
