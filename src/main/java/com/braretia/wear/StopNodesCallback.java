/*
 * Picks the first connected node and passes its id to StopWorkoutService.sendStopToNode. With no
 * connected nodes, nothing is sent and nothing is logged.
 */
package com.braretia.wear;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;

class StopNodesCallback implements ResultCallback<NodeApi.GetConnectedNodesResult> {
	final StopWorkoutService service;

    StopNodesCallback(StopWorkoutService service) {
        this.service = service;
    }

    @Override
    public void onResult(NodeApi.GetConnectedNodesResult arg) {
        if( arg.getNodes().size() > 0 ) {
            // Only one node is addressed, even when several are connected.
            Node node = (Node)arg.getNodes().get(0);
            StopWorkoutService.sendStopToNode(service, node.getId());
        }
    }
}
