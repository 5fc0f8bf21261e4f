/*
 * Handles the result of a Wearable data item delete request by logging how many items were
 * removed.
 */
package com.braretia.android.manager;

import android.util.Log;

class DataItemDeleteCallback implements com.google.android.gms.common.api.ResultCallback {

	final WearManager owner;

	DataItemDeleteCallback(WearManager owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(com.google.android.gms.common.api.Result result) {
		// The generic result is cast, so any other result type throws ClassCastException.
		onDeleteResult((com.google.android.gms.wearable.DataApi.DeleteDataItemsResult) result);
	}

	public void onDeleteResult(com.google.android.gms.wearable.DataApi.DeleteDataItemsResult deleteDataItemsResult) {
		Log.i("WearManager",
				"deleted data api items:" + deleteDataItemsResult.getNumDeleted());
	}
}
