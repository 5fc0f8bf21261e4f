/*
 * SAX handler that builds one Event per Event element from its child elements and adds it to the
 * group when the element closes. An Events element marks the group expanded. Text is reset at
 * every start tag, so at each end tag it holds the content of the element just closed.
 */
package com.braretia.android.xml;

import com.braretia.android.ui.activity.history.fragment.Event;
import com.braretia.android.xml.data.EventGroup;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class EventsHandler extends DefaultHandler {
	
	private boolean inEvent = false;
	private String text = "";
	private EventGroup events;
	private Event event;
	
	public EventsHandler(EventGroup events) {
		this.events = events;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		text += new String(ch, start, length);
	}
	
	@Override
	public void endDocument() {
		
	}
	
	@Override
	public void endElement(String uri, String localName, String name) {
		if (localName.equals("Event")) {
			// Cleared before the inEvent check below, so the closing Event tag is not also matched
			// against the child names.
			inEvent = false;
			events.addEvent(event);
		}
		if (inEvent) {
			if (localName.equals("id")) {
				event.setStartTime(ParseUtils.parseInt(text));
			} else if (localName.equals("message")) {
				event.setName(text);
			} else if (localName.equals("link")) {
				event.setLocation(text);
				// The title is the fifth slash-separated part with hyphens turned into spaces:
				// x/y/z/w/my-run gives my run.
				String[] a = text.split("/");
				if (a.length > 4) {
					event.setTitle(a[4].replace("-", " "));
				}
			} else if (localName.equals("read")) {
				event.setSelected(ParseUtils.parseBoolean(text));
			} else if (localName.equals("type")) {
				event.setType(ParseUtils.parseInt(text));
			} else if (localName.equals("subjectId")) {
				event.setDuration(ParseUtils.parseInt(text));
			}
		}
	}

	@Override
	public void startDocument() {
		
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) {
		if (localName.equals("Events")) {
			events.setExpanded(true);
		} else if (localName.equals("Event")) {
			inEvent = true;
			event = new Event();
		}
		this.text = "";
	}

}
