/*
 * Loads the activity summary on a background thread and writes the results into fields of the
 * owning ActivitySummaryActivity. The account value becomes periodLabel, which keys the summary
 * request for the selected month and year. After that, either a UI update is scheduled or the
 * account screen is opened. An XmlException posts a network error dialog instead.
 */
package com.braretia.android.ui.activity.history;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.NetworkErrorDialogs;
import com.braretia.android.xml.XmlException;
import com.braretia.android.xml.XmlLoader;
import com.braretia.android.xml.data.CategoryStats;

class ActivitySummaryLoaderThread extends Thread {
	final ActivitySummaryActivity activity;
	final Credentials credentials;
	final Resources resources;
	final Handler handler;

	ActivitySummaryLoaderThread(ActivitySummaryActivity activity,
			Credentials credentials, Resources resources, Handler handler) {
		super();
		this.activity = activity;
		this.credentials = credentials;
		this.resources = resources;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			if (credentials.hasCredentials()) {
				activity.periodLabel = XmlLoader
						.getAccount(credentials)
						.getValue();
				// An empty account value counts as none, so the user is sent to openMyAccount
				// instead of a summary being requested.
				if ((activity.periodLabel != null)
						&& (activity.periodLabel.length() == 0)) {
					activity.periodLabel = null;
				}
			}
			// Without credentials, periodLabel keeps whatever value it already held.
			if (activity.periodLabel != null) {
				activity.summaryData = XmlLoader.getActivitySummary(
						resources,
						activity.periodLabel,
						activity.selectedMonth,
						activity.selectedYear);
				if (activity.summaryData != null) {
					// A selectedMonth of -1 means the whole year. Only the current year's totals
					// refresh the stored score: the lap count of the first summary entry is saved,
					// then announced with an "ActivityScoreChange" broadcast.
					if ((activity.selectedYear == activity.currentYear)
							&& (activity.selectedMonth == -1)) {
						int activityScore = ((CategoryStats) activity.summaryData
								.getSummaries().get(0)).getLapCount();
						PreferenceStore.setActivityScore(activity, activityScore);
						Intent i = new Intent("ActivityScoreChange");
						activity.sendBroadcast(i);
					}
				}
				activity.scheduleUpdate(handler);
			}
			else {
				activity.openMyAccount();
			}
		} catch (XmlException e) {
			NetworkErrorDialogs.postNetworkError(handler, activity, activity);
		} finally {
			// Posted after success, a missing label or an XmlException alike, so updateRunnable
			// always runs.
			handler.post(activity.updateRunnable);
		}
	}
}
