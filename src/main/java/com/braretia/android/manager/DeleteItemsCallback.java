/*
 * Result callback for a Wearable DataApi delete request: it narrows the generic result and logs
 * how many data items were removed.
 */
package com.braretia.android.manager;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

class DeleteItemsCallback implements ResultCallback
{
	final WearManager owner;

	DeleteItemsCallback(WearManager manager)
	{
		owner = manager;
	}
	
	@Override
	public void onResult(Result result)
	{
		// The result is cast to DeleteDataItemsResult. Any other result type throws ClassCastException.
		onDeletedItems((DataApi.DeleteDataItemsResult) result);
	}

	/**
	 * Only logs the count of deleted items; it takes no further action.
	 */
	public void onDeletedItems(DataApi.DeleteDataItemsResult result)
	{
		Log.i("WearManager", "deleted data api items:"+result.getNumDeleted());
	}
}
