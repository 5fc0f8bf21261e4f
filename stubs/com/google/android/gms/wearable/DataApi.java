/*
 * Stand-in for Google Play services' Wearable DataApi (see Wearable): data items stored per node and path,
 * with change and delete events for the listeners.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public interface DataApi {

	interface DataListener {
		void onDataChanged(DataEventBuffer dataEvents);
	}

	interface DataItemResult extends Result {
	}

	interface DeleteDataItemsResult extends Result {
		int getNumDeleted();
	}

	PendingResult<Status> addListener(GoogleApiClient client, DataListener listener);

	PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener);

	PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request);

	/** Deletes the items at the uri's path: of the uri's host node, or of every node when it has no host. */
	PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri);

	PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client);
}
