/*
 * Opens, on a dialog button press, the store page for the package that AntPluginPcc reports as
 * missing, by sending an ACTION_VIEW intent with a market URI from the held activity.
 */
package com.braretia.android.antplus;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

/**
 * "Go to store" button of the missing-plugin dialog: opens the store page of the missing ANT+
 * package.
 */
final class OpenStoreClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    OpenStoreClickListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The package name is read when the button is pressed, not when the listener is built.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + AntPluginPcc.getMissingDependencyPackageName())));
    }
}
