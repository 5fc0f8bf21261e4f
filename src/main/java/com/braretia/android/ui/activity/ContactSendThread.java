/*
 * Background thread that sends one contact message through XmlLoader.sendContact, adding
 * PreferenceStore's device description next to the given deviceInfo. On success it calls the
 * activity's dismissProgress with the handler and closes the progress dialog. On any Throwable it
 * closes the dialog only if it is showing and logs the failure.
 */
package com.braretia.android.ui.activity;

import android.os.Handler;
import android.util.Log;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.xml.XmlLoader;

class ContactSendThread extends Thread
{
	final ContactActivity activity;
	final Credentials request;
	final String email, subject, message, senderName, deviceInfo;
	final Handler handler;
	final int category;

	ContactSendThread(ContactActivity activity,
					  Credentials request,
					  String email,
					  String subject,
					  int category,
					  String message,
					  String senderName,
					  String deviceInfo,
					  Handler handler)
	{
		this.activity = activity;
		this.request = request;
		this.email = email;
		this.subject = subject;
		this.category = category;
		this.message = message;
		this.senderName = senderName;
		this.deviceInfo = deviceInfo;
		this.handler = handler;
	}

	@Override
	public void run()
	{
		try
		{
			XmlLoader.sendContact(request, email, subject, category, PreferenceStore.getDeviceDescription(), message, senderName, deviceInfo);

			// Reached only when sendContact returns without throwing.
			activity.dismissProgress(handler);

			activity.progressDialog.dismiss();
		}
		catch (Throwable th)
		{
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
			{
				activity.progressDialog.dismiss();
			}
			Log.e("ContactActivity", "failed", th);
		}
	}
}
