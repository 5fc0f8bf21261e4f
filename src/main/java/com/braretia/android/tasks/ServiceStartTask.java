/*
 * Starts the recording service through ServiceLocator in the background and waits for it to report
 * running. It then dismisses the caller's progress dialog and notifies the SearchCallback.
 * showProgress builds a suitable dialog to pass to the constructor.
 */
package com.braretia.android.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.SearchCallback;
import com.braretia.android.ui.activity.record.ServiceLocator;

public class ServiceStartTask extends AsyncTask<Void, Integer, Void> {
	private SearchCallback listener;
	private Context context;
	private boolean recordingEnabled;
	private int mode;
	private boolean resume;
	private boolean restart;
	private ProgressDialog progressDialog;
	public ServiceStartTask(SearchCallback listener, Context context,
			boolean recordingEnabled, int mode, boolean resume,
			ProgressDialog progressDialog, boolean restart) {
		this.context = context;
		this.listener = listener;
		this.recordingEnabled = recordingEnabled;
		this.mode = mode;
		this.resume = resume;
		this.restart = restart;
		this.progressDialog = progressDialog;
		
	}

	public static ProgressDialog showProgress(Context context) {
		return ProgressDialog.show(context, "",
				context.getResources().getString(R.string.initialising), true);
	}

	@Override
	protected Void doInBackground(Void... plugins) {
		ServiceLocator.startService(context, recordingEnabled, mode, resume, restart);
		long time = SystemClock.elapsedRealtime();
		boolean timeout = false;
		// wait up to 10 seconds for the service to come up
		while (!ServiceLocator.isRunning() && !timeout) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Log.e("ServiceStartTask", "interrupted", e);
			}
			// Polls every 500 ms and gives up once more than 10000 ms have elapsed, which is after
			// about 21 polls. An interrupted sleep is logged and polling continues.
			if (SystemClock.elapsedRealtime()-time>10000)
				timeout=true;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
		try 
		{
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {

		}
		// Called whether or not the service came up before the timeout.
		listener.onTick();
	
	}
}
