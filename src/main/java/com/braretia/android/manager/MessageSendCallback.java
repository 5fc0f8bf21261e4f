package com.braretia.android.manager;

import android.util.Log;

/**
 * Result callback for a wearable message send. It only logs.
 */
class MessageSendCallback implements com.google.android.gms.common.api.n {

	final WearManager owner;

	MessageSendCallback(WearManager owner) {
		this.owner = owner;
	}

	@Override
	public void a(com.google.android.gms.common.api.m result) {
		onSendResult((com.google.android.gms.wearable.b) result);
	}

	public void onSendResult(com.google.android.gms.wearable.b sendMessageResult) {
		if (!sendMessageResult.b().e()) {
			Log.i("WearManager","Sending was successful: "+ sendMessageResult.b().e());
		}
	}
}
