/*
 * Stand-in for the Google Play services Wearable data layer (Play services and a paired device can't be had
 * here): the phone app and the watch app run in this one process, and this link joins them.
 *
 * Nodes: each package holding a WearableListenerService declared in the manifest (BIND_LISTENER_INTENT_ACTION
 * filter) is one node, with that package as id and name. A GoogleApiClient is on the node whose package shares
 * the most leading segments with its context's class (for a framework context: with the app's package name).
 * The nodes stay connected for the life of the application, so no peer ever connects or disconnects.
 *
 * Data items are stored per uri wear://<node id>/<path> with their DataMap bytes; putting bytes that differ
 * from the stored ones is a change. Changes and deletions go to every registered DataListener whose client is
 * connected and to every listener service; a message goes to the listener services of its target node. Events
 * and results are delivered asynchronously on the main looper; a listener service is created (attached to the
 * application and onCreate'd) when it is first told something, and lives on. A new application (a new run)
 * starts an empty link.
 */
package com.google.android.gms.wearable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

final class WearableLink implements DataApi, MessageApi, NodeApi {

	static final WearableLink INSTANCE = new WearableLink();

	private static final Status SUCCESS = new Status(0);
	/** WearableStatusCodes.TARGET_NODE_NOT_CONNECTED */
	private static final Status TARGET_NODE_NOT_CONNECTED = new Status(4000);

	private static final class Registration {
		final GoogleApiClient client;
		final DataListener listener;

		Registration(GoogleApiClient client, DataListener listener) {
			this.client = client;
			this.listener = listener;
		}
	}

	private Context application;
	private final Map<String, Node> nodes = new LinkedHashMap<String, Node>();
	private final Map<String, List<String>> serviceNames = new HashMap<String, List<String>>();
	private final Map<String, WearableListenerService> services = new HashMap<String, WearableListenerService>();
	private final Map<String, DataItem> items = new LinkedHashMap<String, DataItem>();
	private final List<Registration> dataListeners = new ArrayList<Registration>();

	private WearableLink() {
	}

	@Override
	public synchronized PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
		join(client);
		dataListeners.add(new Registration(client, listener));
		return deliver(SUCCESS);
	}

	@Override
	public synchronized PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener) {
		for (Iterator<Registration> it = dataListeners.iterator(); it.hasNext();) {
			Registration registration = it.next();
			if (registration.client == client && registration.listener == listener) {
				it.remove();
			}
		}
		return deliver(SUCCESS);
	}

	@Override
	public synchronized PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
		Node node = join(client);
		Uri uri = request.getUri().buildUpon().authority(node.getId()).build();
		DataItem stored = items.get(uri.toString());
		if (stored == null || !Arrays.equals(stored.getData(), request.getData())) {
			DataItem item = new DataItem(uri, request.getData());
			items.put(uri.toString(), item);
			dispatch(Collections.singletonList(new DataEvent(DataEvent.TYPE_CHANGED, item)));
		}
		return deliver((DataItemResult) new DataItemResult() {
			@Override
			public Status getStatus() {
				return SUCCESS;
			}
		});
	}

	@Override
	public synchronized PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri) {
		join(client);
		List<DataEvent> events = new ArrayList<DataEvent>();
		for (Iterator<DataItem> it = items.values().iterator(); it.hasNext();) {
			Uri itemUri = it.next().getUri();
			if (itemUri.getPath().equals(uri.getPath()) && (uri.getHost() == null || uri.getHost().equals(itemUri.getHost()))) {
				it.remove();
				events.add(new DataEvent(DataEvent.TYPE_DELETED, new DataItem(itemUri, null)));
			}
		}
		if (!events.isEmpty()) {
			dispatch(events);
		}
		final int deleted = events.size();
		return deliver((DeleteDataItemsResult) new DeleteDataItemsResult() {
			@Override
			public Status getStatus() {
				return SUCCESS;
			}

			@Override
			public int getNumDeleted() {
				return deleted;
			}
		});
	}

	@Override
	public synchronized PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client) {
		join(client);
		return deliver(new DataItemBuffer(SUCCESS, new ArrayList<DataItem>(items.values())));
	}

	@Override
	public synchronized PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
		Node source = join(client);
		final Status status = nodes.containsKey(nodeId) ? SUCCESS : TARGET_NODE_NOT_CONNECTED;
		if (status == SUCCESS) {
			final MessageEvent event = new MessageEvent(path, data, source.getId());
			for (final String name : serviceNames.get(nodeId)) {
				post(new Runnable() {
					@Override
					public void run() {
						service(name).onMessageReceived(event);
					}
				});
			}
		}
		return deliver((SendMessageResult) new SendMessageResult() {
			@Override
			public Status getStatus() {
				return status;
			}
		});
	}

	@Override
	public synchronized PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
		final List<Node> peers = new ArrayList<Node>(nodes.values());
		peers.remove(join(client));
		return deliver((GetConnectedNodesResult) new GetConnectedNodesResult() {
			@Override
			public Status getStatus() {
				return SUCCESS;
			}

			@Override
			public List<Node> getNodes() {
				return peers;
			}
		});
	}

	/** No peer ever connects or disconnects here, so the listener is never called. */
	@Override
	public synchronized PendingResult<Status> addListener(GoogleApiClient client, NodeListener listener) {
		join(client);
		return deliver(SUCCESS);
	}

	@Override
	public synchronized PendingResult<Status> removeListener(GoogleApiClient client, NodeListener listener) {
		join(client);
		return deliver(SUCCESS);
	}

	/** The client's node; a client of another application than the last one starts an empty link. */
	private Node join(GoogleApiClient client) {
		Context context = client.getContext();
		if (context.getApplicationContext() != application) {
			start(context.getApplicationContext());
		}
		Node node = closest(context.getClass().getName());
		if (node == null) {
			node = closest(context.getPackageName());
		}
		return node != null ? node : nodes.values().iterator().next();
	}

	private void start(Context app) {
		application = app;
		nodes.clear();
		serviceNames.clear();
		services.clear();
		items.clear();
		dataListeners.clear();
		Intent bind = new Intent(WearableListenerService.BIND_LISTENER_INTENT_ACTION).setPackage(app.getPackageName());
		for (ResolveInfo info : app.getPackageManager().queryIntentServices(bind, 0)) {
			String name = info.serviceInfo.name;
			String id = name.substring(0, name.lastIndexOf('.'));
			if (!nodes.containsKey(id)) {
				nodes.put(id, new Node(id, id));
				serviceNames.put(id, new ArrayList<String>());
			}
			serviceNames.get(id).add(name);
		}
		if (nodes.isEmpty()) {
			nodes.put(app.getPackageName(), new Node(app.getPackageName(), app.getPackageName()));
			serviceNames.put(app.getPackageName(), new ArrayList<String>());
		}
	}

	/** The node whose id shares the most leading name segments with the given name, if any shares one. */
	private Node closest(String name) {
		String[] parts = name.split("\\.");
		Node best = null;
		int bestShared = 0;
		for (Node node : nodes.values()) {
			String[] id = node.getId().split("\\.");
			int shared = 0;
			while (shared < parts.length && shared < id.length && parts[shared].equals(id[shared])) {
				shared++;
			}
			if (shared > bestShared) {
				best = node;
				bestShared = shared;
			}
		}
		return best;
	}

	private void dispatch(final List<DataEvent> events) {
		for (final Registration registration : dataListeners) {
			post(new Runnable() {
				@Override
				public void run() {
					if (registration.client.isConnected()) {
						registration.listener.onDataChanged(new DataEventBuffer(events));
					}
				}
			});
		}
		for (List<String> names : serviceNames.values()) {
			for (final String name : names) {
				post(new Runnable() {
					@Override
					public void run() {
						service(name).onDataChanged(new DataEventBuffer(events));
					}
				});
			}
		}
	}

	private synchronized WearableListenerService service(String name) {
		WearableListenerService service = services.get(name);
		if (service == null) {
			try {
				service = (WearableListenerService) Class.forName(name).newInstance();
				// The system does not create this service, so only the base context is attached
				// and Service's own attach step is skipped: getApplication() on it gives null,
				// unlike a service the system starts. Nothing unbinds or destroys it, so onDestroy
				// is never called.
				Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
				attach.setAccessible(true);
				attach.invoke(service, application);
			} catch (Exception e) {
				throw new IllegalStateException("cannot create listener service " + name, e);
			}
			services.put(name, service);
			service.onCreate();
		}
		return service;
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static <R extends Result> PendingResult<R> deliver(final R result) {
		return new PendingResult<R>() {
			@Override
			public void setResultCallback(final ResultCallback<? super R> callback) {
				post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(result);
					}
				});
			}
		};
	}
}
