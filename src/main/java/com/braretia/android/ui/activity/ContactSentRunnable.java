/*
 * Runnable that shows the sent-successfully toast and closes the contact activity.
 */
package com.braretia.android.ui.activity;

import android.widget.Toast;

import com.braretia.android.ui.activity.pro.R;

class ContactSentRunnable implements Runnable
{
	final ContactActivity activity;
    ContactSentRunnable(ContactActivity activity)
    {
    	this.activity = activity;
    }

    @Override
    public void run()
    {
    	// Any exception from the toast or from finish is caught and dropped, so run never throws
    	// to its caller.
    	try
    	{
	    	Toast.makeText(activity, R.string.sent_successfully, Toast.LENGTH_LONG).show();
	    	activity.finish();
    	}
    	catch (Throwable th)
    	{
    	}
    }
}
