/*
 * Turns a list of Track elements into TrackData entries in a TrackMetaCatalog. startElement opens
 * a fresh TrackData on each Track and clears the text buffer, and characters gathers text.
 * endElement writes the buffered text of each known child into the entry opened last, then adds
 * that entry to the catalog when Track closes.
 */
package com.braretia.android.xml;

import com.braretia.android.xml.data.TrackData;
import com.braretia.android.xml.data.TrackMetaCatalog;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class TrackDataHandler extends DefaultHandler {
	private TrackMetaCatalog tracks;
	private String text = "";
	private TrackData track;

	public TrackDataHandler(TrackMetaCatalog tracks) {
		super();
		
		this.tracks = tracks;
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void endElement(String uri, String name, String qName) {
		// Dispatch goes by element name alone, and the setters do not share the element names
		// (username fills the title, startedTime the location), so check this table before adding
		// a field. startedTimeMillis uses Long.parseLong, which throws NumberFormatException on
		// empty or non-numeric text; fetch turns that into an XmlException.
		if (name.equals("id"))
			track.setTrack_id(ParseUtils.parseInt(text));
		
		else if (name.equals("username"))
			track.setTitle(text);
		
		else if (name.equals("units"))
			track.setSport_type(text);
		
		else if (name.equals("startedTimeMillis"))
			track.setStart_time(Long.parseLong(text));
		
		else if (name.equals("startedTime"))
			track.setLocation(text);
		
		else if (name.equals("startedDate"))
			track.setDescription(text);
		
		else if (name.equals("finishedTime"))
			track.setNotes(text);
		
		else if (name.equals("finishedDate"))
			track.setRegion(text);
		
		else if (name.equals("timeZone"))
			track.setCountry(text);
		
		else if (name.equals("startedAgo"))
			track.setImage(text);
		
		else if (name.equals("maxAltitude"))
			track.setRating(ParseUtils.parseInt(text));
		
		else if (name.equals("averageSpeed"))
			track.setDistance(ParseUtils.parseDouble(text));
		
		else if (name.equals("maxAveSpeed10s"))
			track.setAltitude(ParseUtils.parseDouble(text));
		
		else if (name.equals("category"))
			track.setAuthor(text);
		
		else if (name.equals("location"))
			track.setCity(text);
		
		else if (name.equals("event"))
			track.setState(text);
		
		else if (name.equals("tags"))
			track.setZip_code(text);
		
		else if (name.equals("duration"))
			track.setTags(text);
		
		else if (name.equals("totalDistance"))
			track.setDuration_value(ParseUtils.parseDouble(text));
		
		else if (name.equals("durationSecs"))
			track.setViews(ParseUtils.parseInt(text));
		
		else if (name.equals("calories"))
			track.setComments(ParseUtils.parseInt(text));
		
		else if (name.equals("base"))
			track.setLink(text);
		
		else if (name.equals("Track"))
			tracks.addEntry(track);
		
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
	
		// A new entry replaces the previous one here; the previous entry was already handed to the
		// catalog at its closing tag.
		if (name.equals("Track"))
			track = new TrackData();
		
		text = "";
	}
}
