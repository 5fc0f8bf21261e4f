/*
 * Fetches the user's events in the background and passes them to a TrackLoadCallback on the UI
 * thread. doInBackground reads credentials and stores the result of XmlLoader.getEvents in events.
 * onPostExecute reports that result only when the load produced one.
 */
package com.braretia.android.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.history.TrackLoadCallback;
import com.braretia.android.xml.XmlException;
import com.braretia.android.xml.XmlLoader;
import com.braretia.android.xml.data.EventGroup;

public class EventRequestTask extends AsyncTask<Void, Integer, Void> {
	private Activity activity;
	EventGroup events;
	TrackLoadCallback listener;

	public EventRequestTask(Activity activity, TrackLoadCallback p) {
		this.activity = activity;
		this.listener = p;
	}

	@Override
	protected Void doInBackground(Void... plugins) {
		Log.i("EventRequestTask", "checking events");
		try {
			Credentials settings = PreferenceStore
					.getCredentials(activity);
			// An XmlException is swallowed and leaves events null, so the listener is simply not
			// called.
			events = XmlLoader.getEvents(settings, false);
		}catch (XmlException e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
		if (events != null) {
			listener.onResult(events);
		}
	}
}
