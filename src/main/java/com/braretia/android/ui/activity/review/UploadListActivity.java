/*
 * Lists the upload service's queued tracks and lets the user cancel all uploads. The trackid extra
 * chooses what to enqueue: 0 enqueues every pending track, a positive id enqueues that one track,
 * and the default -1 enqueues nothing. A running service is used at once; otherwise a load task
 * runs behind a progress dialog. While the activity is resumed, an UploadStatusPoller on the
 * main-thread handler refreshes the list every 500 ms until the service reports finished.
 */
package com.braretia.android.ui.activity.review;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.geo.Track;
import com.braretia.android.tasks.UploadListLoadTask;
import com.braretia.android.ui.activity.pro.R;

public class UploadListActivity extends SherlockListActivity {

	protected UploadService service;
	protected UploadAdapter adapter;

	private int trackId;

	Handler handler;

	private ProgressDialog progressDialog;

	public void connectService() {

		// The service is read from UploadServiceManager's static field, so UploadService.onCreate
		// must already have run.
		service = UploadServiceManager.getService();

		if (trackId == 0) {
			service.enqueuePendingTracks();
		} else if (trackId > 0) {
			service.enqueueTrackById(trackId);
		}

		// Reposting the poll refreshes the list right after enqueueing, but only while the
		// activity is resumed.
		if (polling) {

			handler.removeCallbacks(pollTask);
			handler.post(pollTask);
		}

	}

	public void updateList() {

		if (service != null) {

			// The adapter is rebuilt only when the queue length changes, and otherwise refreshed
			// in place. For example, after a finished track leaves a queue of 3, the count 2 no
			// longer matches the adapter, so a new array is built.
			if (adapter == null || adapter.getCount() != service.getQueue().size()) {

				Track[] trackArray = (Track[]) service.getQueue().toArray(new Track[0]);
				adapter = new UploadAdapter(this, trackArray);
				this.setListAdapter(adapter);

			} else {
				adapter.refresh();

			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.white_list);
		trackId = getIntent().getIntExtra("trackid", -1);

		handler = new Handler();
		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayUseLogoEnabled(false);
		ab.setIcon(R.drawable.ic_cloud_sync);

		if (UploadServiceManager.isRunning()) {
			Log.i("UploadListActivity", "UploadService already running");

			connectService();
		} else {
			// A service that is not running may still hold the finished flag from an earlier run.
			// Clearing it stops the poller from closing this screen straight away.
			UploadServiceManager.clearFinished();
			Log.i("UploadListActivity", "UploadService not running");

			UploadListLoadTask task = new UploadListLoadTask(this);
			progressDialog = task.showProgress(this);
			task.execute();

		}

	}

	/**
	 * A single shared Runnable, so removeCallbacks can find and drop any pending post of it.
	 */
	UploadStatusPoller pollTask = new UploadStatusPoller(this);

	/**
	 * True between onResume and onPause; the poller reposts itself only while this flag is set.
	 */
	boolean polling = false;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.upload_list_menu, menu);
		return true;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		try {
			switch (item.getItemId()) {

			case android.R.id.home:
				this.finish();
				return true;
			case R.id.cancelUpload:

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.upload_list_menu_cancel_uploads);
				// The dialog cannot be cancelled, so the choice has to go through one of its two
				// buttons.
				builder.setCancelable(false)
						.setPositiveButton(R.string.yes,
								new ConfirmClickListener(this))
						.setNegativeButton(R.string.no,
								new CancelClickListener(this));
				AlertDialog alert = builder.create();
				alert.show();
				return true;

			default:
				break;
			}
		} catch (Throwable e) {
			return false;
		}
		// Unhandled items return false without reaching the superclass.
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both steps are needed: removeCallbacks drops queued posts, and the cleared flag stops a
		// poll already running from reposting.
		handler.removeCallbacks(pollTask);
		polling = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The guard prevents posting a second copy when polling is already active.
		if (!polling) {
			Log.i("UploadListActivity", "onResume updating gui");
			polling = true;
			handler.removeCallbacks(pollTask);
			handler.post(pollTask);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The progress dialog exists only when the load task was started in onCreate.
		if (progressDialog != null &&  progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
