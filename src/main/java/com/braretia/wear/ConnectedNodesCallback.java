package com.braretia.wear;

import com.google.android.gms.common.api.n;
import com.google.android.gms.wearable.o;
import com.google.android.gms.wearable.q;

class ConnectedNodesCallback implements n<q> {
	final MainActivity activity;
	final boolean sendOnConnect;
	final byte command;
	
	ConnectedNodesCallback(MainActivity activity, boolean sendOnConnect, byte command) {
		this.activity = activity;
		this.sendOnConnect = sendOnConnect;
		this.command = command;
	}
	
	/**
	 * Only the first listed node is kept. An empty list clears activity.node, and nothing is sent
	 * unless sendOnConnect was set.
	 */
	@Override
	public void a(q arg) {
    	if( arg.b().size() > 0 ) {
    		activity.node = (o)arg.b().get(0);
    		if( sendOnConnect )
	    		activity.sendStart(command);
    	}
    	else
    		activity.node = null;
	}
}
