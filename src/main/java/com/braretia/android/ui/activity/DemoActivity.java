/*
 * Demo mode entry screen: the start button goes to DemoClickListener, and onTick, the
 * SearchCallback hook, opens DashboardActivity with the indoor extra set to false. The up button
 * returns to StartUpActivity.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.DashboardActivity;
import com.braretia.android.ui.activity.record.SearchCallback;

public class DemoActivity extends SherlockActivity
		implements SearchCallback {
	

	@Override
	public void onTick() {
		// Each onTick call builds and starts a fresh intent for the dashboard.
		Intent intent = new Intent();
		intent.setClass(this, DashboardActivity.class);
		intent.putExtra("indoor", false);
		startActivity(intent);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.demo);

		ActionBar supportActionBar = this.getSupportActionBar();
		supportActionBar.setDisplayHomeAsUpEnabled(true);
		supportActionBar.setDisplayUseLogoEnabled(false);
		Button startButton = (Button) findViewById(R.id.startDemoMode);
		startButton.setOnClickListener(new DemoClickListener(this));
	}
	


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		/* appIcon selected (upButton) */
		case android.R.id.home:
			Intent intent = new Intent(this,
					StartUpActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing StartUpActivity to the front and finishes
			// the activities above it, instead of stacking another copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}
	
	

}
