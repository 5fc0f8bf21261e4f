/*
 * Shows performance for the service's current session: onCreate sets the title, builds a
 * PerformanceTask for the session id, keeps its progress dialog in the inherited field, then runs
 * the task.
 */
package com.braretia.android.ui.activity.record;

import android.os.Bundle;

import com.braretia.android.task.PerformanceTask;
import com.braretia.android.ui.activity.AbstractPerformanceActivity;

public class PerformanceActivity extends AbstractPerformanceActivity
{	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setTitle("Performance");
		AppService svc = ServiceHolder.getService();		
		
		PerformanceTask t = new PerformanceTask(this, svc.getSessionId());
        progressDialog = t.createProgressDialog(this);
        t.execute();        
	}
}
