/*
 * Handles the connected-node query for MainActivity: the first node in the result becomes
 * activity.node, and when sendOnConnect was set, the stored command byte is sent through
 * activity.sendStart.
 */
package com.braretia.wear;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;

class ConnectedNodesCallback implements ResultCallback<NodeApi.GetConnectedNodesResult> {
	final MainActivity activity;
	final boolean sendOnConnect;
	final byte command;
	
	ConnectedNodesCallback(MainActivity activity, boolean sendOnConnect, byte command) {
		this.activity = activity;
		this.sendOnConnect = sendOnConnect;
		this.command = command;
	}
	
	@Override
	public void onResult(NodeApi.GetConnectedNodesResult arg) {
    	if( arg.getNodes().size() > 0 ) {
    		activity.node = (Node)arg.getNodes().get(0);
    		if( sendOnConnect )
	    		activity.sendStart(command);
    	}
    	else
    		activity.node = null;
	}
}
