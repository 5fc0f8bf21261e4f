/*
 * Starts the upload service in the background and waits until UploadServiceManager reports it
 * running. It then dismisses the progress dialog and has the UploadListActivity connect to the
 * service and refresh its list.
 */
package com.braretia.android.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.review.UploadListActivity;
import com.braretia.android.ui.activity.review.UploadServiceManager;

public class UploadListLoadTask extends AsyncTask<Void, Integer, Void> {
	private UploadListActivity activity;
	private ProgressDialog progressDialog;

	public UploadListLoadTask(UploadListActivity activity) {
		this.activity = activity;

	}

	public ProgressDialog showProgress(Context context) {
		progressDialog = ProgressDialog.show(context, "",
				context.getResources().getString(R.string.initialising), true);
		return progressDialog;

	}

	@Override
	protected Void doInBackground(Void... plugins) {

		UploadServiceManager.startService(activity);

		// Polls every 100 ms with no time limit. An interrupted sleep is logged and polling
		// continues.
		while (!UploadServiceManager.isRunning()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Log.e("ServiceStartTask", "interrupted", e);
			}

		}
		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
		// Requires showProgress to have been called first, since progressDialog is used without a
		// null check.
		progressDialog.dismiss();
		activity.connectService();
		activity.updateList();

	}
};
