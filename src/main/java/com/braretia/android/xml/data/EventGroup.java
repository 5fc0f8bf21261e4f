/*
 * Collects the events of one expandable list group and counts, as they are added, those that are
 * not selected.
 */
package com.braretia.android.xml.data;

import com.braretia.android.ui.activity.history.fragment.Event;

import java.util.ArrayList;

public class EventGroup {

	protected ArrayList events = new ArrayList();
	protected boolean expanded;
	protected int unrankedCount = 0;

	public EventGroup() {
	}

	public void addEvent(Event event) {
		events.add(event);
		if (!event.isSelected()) {
			// Counted at add time only: an event whose selection changes later is not recounted,
			// and the count never goes down.
			unrankedCount++;
		}
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public int getUnrankedCount() {

		return unrankedCount;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public ArrayList getEvents() {

		return events;
	}

}
