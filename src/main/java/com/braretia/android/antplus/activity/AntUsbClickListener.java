/*
 * Sends an ACTION_VIEW intent with a market URI for one fixed package, started from the owning
 * activity, whenever the view is clicked.
 */
package com.braretia.android.antplus.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The "ANT USB" button: opens the store page of the ANT USB service, which lets a phone without a
 * built-in ANT radio use an ANT USB stick.
 */
class AntUsbClickListener implements View.OnClickListener
{
    /**
     * Used only to start the intent from.
     */
    final AntPlusActivity activity;

    AntUsbClickListener(AntPlusActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.dsi.ant.usbservice")));
    }
}
