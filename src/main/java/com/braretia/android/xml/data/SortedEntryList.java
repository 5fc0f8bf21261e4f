/*
 * Keeps string values keyed by int in a TreeMap and hands them back in descending key order.
 */
package com.braretia.android.xml.data;

import java.util.ArrayList;
import java.util.TreeMap;

public class SortedEntryList {

	protected TreeMap entries;
	protected String name;

	public SortedEntryList(String name) {

		entries = new TreeMap();
		this.name = name;
	}

	public ArrayList getReversedValues() {

		ArrayList values = new ArrayList();

		// TreeMap iterates in ascending key order, so walking the array backwards gives descending
		// order. Example: keys 3, 1, 2 with values c, a, b return [c, b, a]. A repeated key keeps
		// only its last value.
		String[] allValues = (String[]) entries.values().toArray(new String[0]);
		for (int i = allValues.length - 1; i >= 0; i--) {
			values.add(allValues[i]);
		}
		return values;
	}

	public void addEntry(MapEntry entry) {

		entries.put(entry.getKey(), entry.getValue());
	}

}
