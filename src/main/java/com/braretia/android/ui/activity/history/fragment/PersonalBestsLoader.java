/*
 * Background thread that fetches personal bests for the owning fragment. It looks up an auth token
 * from the credentials, requests the group for the fragment's category and year, writes the
 * results into the fragment's fields and schedules a list refresh. Without a token, or on an
 * XmlException, it notifies the host as a DrawerStateListener instead. The progress-hide task is
 * posted in every case.
 */
package com.braretia.android.ui.activity.history.fragment;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braretia.android.Credentials;
import com.braretia.android.ui.activity.DrawerStateListener;
import com.braretia.android.xml.XmlException;
import com.braretia.android.xml.XmlLoader;
import com.braretia.android.xml.data.CategoryGroup;

class PersonalBestsLoader extends Thread {

	final PersonalBestsFragment owner;
	final Credentials credentials;
	final Handler handler;

	PersonalBestsLoader(PersonalBestsFragment owner,
			Credentials credentials, Handler handler) {
		this.owner = owner;

		this.credentials = credentials;
		this.handler = handler;
	}

	public void run() {
		try {

			

			// Without stored credentials, any token the fragment already holds is reused.
			if (credentials.hasCredentials()) {

				owner.authToken = XmlLoader.getAccount(credentials).getValue();
				// An empty token is treated as no token.
				if (owner.authToken != null && owner.authToken.length() == 0) {
					owner.authToken = null;
				}

			}

			if (owner.authToken != null) {

				
				CategoryGroup result = XmlLoader
					.getPersonalBests(owner.authToken, owner.category,
							owner.year > 0 ? owner.year + "" : null);

				owner.personalBests = result.getPersonalBests();
				owner.categories = result.getCategories();
				owner.category = result.getCode();
				owner.year = result.getId();

				// refresh the list on the UI thread
				owner.scheduleRefresh(handler);
			} else {

				try {
					FragmentActivity activity = owner.getActivity();

					// The host is told the child at this page position was selected; a host that
					// is not a DrawerStateListener only causes a log entry.
					if (activity != null) {
						((DrawerStateListener) activity)
								.onChildSelected(owner.position);

					}

				} catch (Exception e) {
					Log.e("PersonalBestsFragment", "invalidCredentials failed",
							e);
				}
			}

		} catch (XmlException e) {
			SherlockFragmentActivity a = owner.getSherlockActivity();
			if (a != null) {
				((DrawerStateListener) a).onGroupSelected(owner.position);
			}
		} finally {
			// Because this is in finally, the spinner is hidden even after unchecked errors in the
			// load.
			handler.post(owner.hideProgressTask);
		}
	}

}
