/*
 * Builds, without showing, a dialog announcing an app update described by AppUpdateInfo. Its title
 * joins the app name with the installed version name, its text and button label come from the
 * update info, and the button's MarketClickListener opens the store page for the update's package.
 */
package com.braretia.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.xml.data.AppUpdateInfo;

public class VersionDialog
{	 
	public static Dialog createVersionDialog(Activity activity, AppUpdateInfo version)
	{
	    Dialog dialog = new Dialog(activity);
	    String title = activity.getResources().getString(R.string.app_name)+" V"+PreferenceStore.getVersionName(activity);

	    dialog.setContentView(R.layout.version_dialog);
	    dialog.setTitle(title);
	    Button newVersion = (Button)dialog.findViewById(R.id.newVersion);
	    newVersion.setText(version.getButtonText());
	    newVersion.setOnClickListener( new MarketClickListener(activity, version));
	    TextView text = (TextView)dialog.findViewById(R.id.text);
	    text.setText(version.getMessage());
	    ImageView image = (ImageView)dialog.findViewById(R.id.image);
	    PackageManager manager = activity.getPackageManager();
	    // Shows the installed app's own icon, looked up through the PackageManager.
	    image.setImageDrawable(manager.getApplicationIcon(activity.getApplicationInfo()));
	    return dialog;
	}

	 
}
