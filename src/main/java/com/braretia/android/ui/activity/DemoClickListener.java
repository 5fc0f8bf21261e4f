/*
 * Click handler on the demo screen. It starts the service through ServiceStartTask with a progress
 * dialog, unless ServiceLocator reports that the service is already running.
 */
package com.braretia.android.ui.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.braretia.android.tasks.ServiceStartTask;
import com.braretia.android.ui.activity.record.ServiceLocator;

class DemoClickListener implements View.OnClickListener
{
	final DemoActivity activity;

	DemoClickListener(DemoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		// Clicks made while the service is running do nothing.
		if (!ServiceLocator.isRunning())
		{
			ProgressDialog ringProgressDialog = ServiceStartTask.showProgress(activity);
			// The activity fills two constructor slots, and the dialog from showProgress is passed
			// to the task.
			new ServiceStartTask(activity, activity, false, 0, false, ringProgressDialog, true).execute();
		}
	}
}
