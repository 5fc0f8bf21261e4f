/*
 * Button handler that opens SignUpActivity and finishes the current activity, so going back does
 * not return to it.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.view.View;

class AccountSignUpListener implements View.OnClickListener {
	final MyAccountActivity activity;
	
	AccountSignUpListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, SignUpActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
