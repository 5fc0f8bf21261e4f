/*
 * Dialog button handler that cancels its dialog, which triggers the dialog's cancel listener
 * before it is dismissed.
 */
package com.braretia.android.ui.activity.record;

import android.content.DialogInterface;

class CancelPromptListener implements DialogInterface.OnClickListener {
	final SearchActivity activity;
	
	CancelPromptListener(SearchActivity activity) {
		super();
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
