package com.braretia.android.manager;

import android.util.Log;

import com.google.android.gms.common.api.m;
import com.google.android.gms.common.api.n;
import com.google.android.gms.wearable.e;

/**
 * Logs the result of deleting the session item on shutdown.
 */
class DeleteItemsCallback implements n
{
	final WearManager owner;

	DeleteItemsCallback(WearManager manager)
	{
		owner = manager;
	}
	
	@Override
	public void a(m result)
	{
		// The result is cast to e. Any other result type throws ClassCastException.
		onDeletedItems((e) result);
	}

	public void onDeletedItems(e result)
	{
		Log.i("WearManager", "deleted data api items:"+result.a());
	}
}
