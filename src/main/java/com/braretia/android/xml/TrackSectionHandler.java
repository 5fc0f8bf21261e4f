/*
 * Feeds every element nested in a TrackSection to one PointSet through applyAttribute, passing the
 * element name and its buffered text; elements outside a TrackSection are ignored.
 */
package com.braretia.android.xml;

import com.braretia.android.xml.data.PointSet;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class TrackSectionHandler extends DefaultHandler {
	private String text = "";
	private boolean inTrackSection;
	private PointSet trackSection;

	public TrackSectionHandler(PointSet trackSection) {
		super();
		
		this.trackSection = trackSection;
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void endElement(String uri, String name, String qName) {
		// The flag is cleared before the check below, so the closing TrackSection tag itself is
		// not applied.
		if (name.equals("TrackSection"))
			inTrackSection = false;
		
		if (inTrackSection) 
			trackSection.applyAttribute(name, text);
	}

	@Override
	public void startDocument() {
	}

	@Override
	public void characters(char ch[], int start, int length) {
		text = text + new String(ch, start, length);
	}

	@Override
	public void startElement(String uri, String name, String qName, Attributes attr) {
		if (name.equals("TrackSection"))
			inTrackSection = true; 
		text = "";
	}
}
