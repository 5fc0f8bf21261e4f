/*
 * Handles the tips dialog's OK button: it closes the dialog and, on SDK levels above 15, opens
 * SettingsActivity directly on PersonalFragment.
 */
package com.braretia.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceActivity;
import android.view.View;

import com.braretia.android.ui.activity.settings.PersonalFragment;
import com.braretia.android.ui.activity.settings.SettingsActivity;

final class TipsClickListener implements View.OnClickListener
{
	final Dialog dialog;
	final Activity activity;

	TipsClickListener(Dialog dialog, Activity activity)
	{
		this.dialog = dialog;
		this.activity=activity;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		if(android.os.Build.VERSION.SDK_INT>15)
		{
			Intent intent = new Intent(activity, SettingsActivity.class);
			// EXTRA_SHOW_FRAGMENT makes the PreferenceActivity open on the named fragment instead
			// of its header list; on lower levels only the dismissal happens.
			intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, PersonalFragment.class.getName());
	    	activity.startActivity(intent);
		}
		
	}

}
