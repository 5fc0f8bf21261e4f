/*
 * Sends the finishing config request for a FinishLiveLauncher and retries while the server reports
 * failure.
 */
package com.braretia.android.tasks;

import android.util.Log;

import com.braretia.android.api.ConfigRequest;

class FinishLiveThread extends Thread {
	final FinishLiveLauncher task;

	FinishLiveThread(FinishLiveLauncher postSend
	) {
		task = postSend;
	}

	@Override
	public void run() {
		boolean success = false;
		int count = 0;
		// Makes at most 5 attempts. A status of 0 counts as failure and repeats, so five replies
		// of 0 raise count to 5 and end the loop. Any other status stops the loop at once, and an
		// exception ends retries immediately.
		while (!success && count < 5) {
			try {
				task.response = ConfigRequest.buildConfigRequest(task.context, task.sessionInfo,
						true, task.accountInfo,task.token,true);
				success = task.response.getStatus()!= 0;
				if (!success)
					Log.i("FinishLiveTask", "Attempted finish: response was FAILED");
				else 
					Log.i("FinishLiveTask", "Attempted finish: response was SUCCESS");		
				count++;
			} catch (Throwable t) {
				Log.e("FinishLiveTask", "failed", t);
				break;
			}
		}
	}

}
