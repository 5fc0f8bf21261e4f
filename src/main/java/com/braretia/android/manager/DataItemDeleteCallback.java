package com.braretia.android.manager;

import android.util.Log;

/**
 * Result callback for a wearable data item deletion. It only logs the outcome.
 */
class DataItemDeleteCallback implements com.google.android.gms.common.api.n {

	final WearManager owner;

	DataItemDeleteCallback(WearManager owner) {
		this.owner = owner;
	}

	@Override
	public void a(com.google.android.gms.common.api.m result) {
		onDeleteResult((com.google.android.gms.wearable.e) result);
	}

	public void onDeleteResult(com.google.android.gms.wearable.e deleteDataItemsResult) {
		Log.i("WearManager",
				"deleted data api items:" + deleteDataItemsResult.a());
	}
}
