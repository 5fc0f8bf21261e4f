/*
 * A Runnable that can be posted to a handler: it shows a toast asking the user to sign in or
 * register, then opens MyAccountActivity from the given EventListActivity.
 */
package com.braretia.android.ui.activity.history;

import android.content.Intent;
import android.widget.Toast;

import com.braretia.android.ui.activity.MyAccountActivity;
import com.braretia.android.ui.activity.pro.R;

class AccountPromptTask implements Runnable {

	final EventListActivity activity;

	AccountPromptTask(EventListActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		Toast.makeText(activity, R.string.enter_your_account_or_register, 3000).show();
		Intent intent = new Intent(activity, MyAccountActivity.class);
		activity.startActivity(intent);
	}
}
