/*
 * Handles the result of a Wearable data item put by checking its status and logging only when the
 * request did not succeed.
 */
package com.braretia.android.manager;

import android.util.Log;

class MessageSendCallback implements com.google.android.gms.common.api.ResultCallback {

	final WearManager owner;

	MessageSendCallback(WearManager owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(com.google.android.gms.common.api.Result result) {
		// Because of the cast, this callback must be attached only to requests that yield a
		// DataItemResult.
		onSendResult((com.google.android.gms.wearable.DataApi.DataItemResult) result);
	}

	public void onSendResult(com.google.android.gms.wearable.DataApi.DataItemResult sendMessageResult) {
		if (!sendMessageResult.getStatus().isSuccess()) {
			Log.i("WearManager","Sending was successful: "+ sendMessageResult.getStatus().isSuccess());
		}
	}
}
