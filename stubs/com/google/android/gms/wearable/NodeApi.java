/*
 * Stand-in for Google Play services' Wearable NodeApi (see Wearable): the nodes linked with the caller's.
 */
package com.google.android.gms.wearable;

import java.util.List;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Unlike Play services' NodeApi, this stub declares no getLocalNode method.
 */
public interface NodeApi {

	interface NodeListener {
		void onPeerConnected(Node peer);

		void onPeerDisconnected(Node peer);
	}

	interface GetConnectedNodesResult extends Result {
		List<Node> getNodes();
	}

	PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client);

	PendingResult<Status> addListener(GoogleApiClient client, NodeListener listener);

	PendingResult<Status> removeListener(GoogleApiClient client, NodeListener listener);
}
