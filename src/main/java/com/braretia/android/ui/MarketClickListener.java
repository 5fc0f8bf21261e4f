/*
 * Opens the app-store details page for the update's package when clicked; any failure, such as no
 * activity handling the market scheme, is swallowed so the click does nothing.
 */
package com.braretia.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.braretia.android.xml.data.AppUpdateInfo;

final class MarketClickListener implements View.OnClickListener
{
	final Activity activity;
	final AppUpdateInfo info;

	MarketClickListener(Activity activity, AppUpdateInfo version)
	{
		this.activity=activity;
		this.info=version;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
	    	activity.startActivity( new Intent(Intent.ACTION_VIEW,
	        		Uri.parse("market://details?id="+info.getPackageName())));
		}
		catch(Throwable t)
		{}
		
	}

}
