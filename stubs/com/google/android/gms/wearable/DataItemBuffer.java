/*
 * Stand-in for Google Play services' Wearable DataItemBuffer (see Wearable): the items stored when it was
 * asked for; release() empties it.
 */
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class DataItemBuffer implements Result {

	private final Status status;
	private final List<DataItem> items;

	DataItemBuffer(Status status, List<DataItem> items) {
		this.status = status;
		this.items = new ArrayList<DataItem>(items);
	}

	@Override
	public Status getStatus() {
		return status;
	}

	public int getCount() {
		return items.size();
	}

	public DataItem get(int index) {
		return items.get(index);
	}

	public void release() {
		items.clear();
	}
}
