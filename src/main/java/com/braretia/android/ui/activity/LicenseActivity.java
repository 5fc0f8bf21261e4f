/*
 * Screen that shows the open-source license text reported by Google Play services, rendered from
 * HTML, with an up button that returns to StartUpActivity.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.pro.R;

public class LicenseActivity extends SherlockActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.license);
		
		ActionBar supportActionBar = this.getSupportActionBar();
		supportActionBar.setDisplayHomeAsUpEnabled(true);
		supportActionBar.setDisplayUseLogoEnabled(false);
		String title = getResources().getString(R.string.app_name) + " V" + PreferenceStore.getVersionName(this);
		
		// GooglePlayServicesUtil supplies this text as HTML, so it goes through Html.fromHtml
		// before it is shown.
		String licenseTxt = com.google.android.gms.common.GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(this);

		TextView tv = (TextView) findViewById(R.id.licenseInfo);
		tv.setText(Html.fromHtml(licenseTxt));

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		/* appIcon selected (upButton) */
		case android.R.id.home:
			Intent intent = new Intent(this,
					StartUpActivity.class);
			// CLEAR_TOP reuses an existing StartUpActivity and finishes the screens above it
			// rather than pushing a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

}
