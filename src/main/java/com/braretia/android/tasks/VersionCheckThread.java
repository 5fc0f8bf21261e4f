/*
 * Fetches the version off the calling thread, then posts the result check to the task's handler.
 */
package com.braretia.android.tasks;

class VersionCheckThread extends Thread {
	final VersionCheckTask task;

	VersionCheckThread(VersionCheckTask postSend) {
		task = postSend;
	}

	@Override
	public void run() {
		task.fetchVersion();
		task.handler.post(task.postCheck);

	}

}
