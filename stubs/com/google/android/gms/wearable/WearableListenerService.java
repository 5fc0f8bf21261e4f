/*
 * Stand-in for Google Play services' WearableListenerService (see Wearable): a service of the manifest with
 * the BIND_LISTENER_INTENT_ACTION filter; WearableLink creates it when it first has something for it (as
 * Play services would bind it) and tells it, on the main thread, the data events and the messages to its node.
 */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

	public static final String BIND_LISTENER_INTENT_ACTION = "com.google.android.gms.wearable.BIND_LISTENER";

	/** The link calls the service directly, so nothing binds to it. */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onDataChanged(DataEventBuffer dataEvents) {
	}

	public void onMessageReceived(MessageEvent messageEvent) {
	}

	public void onPeerConnected(Node peer) {
	}

	public void onPeerDisconnected(Node peer) {
	}
}
