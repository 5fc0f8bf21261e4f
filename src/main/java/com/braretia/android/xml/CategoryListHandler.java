/*
 * SAX handler that turns each Category element into a MapEntry, taking the name element's text as
 * the value and the count element's text as an integer key. It adds the entry to the list it was
 * given when the Category closes.
 */
package com.braretia.android.xml;

import com.braretia.android.xml.data.MapEntry;
import com.braretia.android.xml.data.SortedEntryList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CategoryListHandler extends DefaultHandler {

	private boolean inCategory = false;
	private boolean inName = false;
	private boolean inCount = false;
	private MapEntry item;
	private SortedEntryList list;
	/**
	 * Character data since the last name or count start tag; a parser may deliver it in several
	 * chunks, so chunks are appended.
	 */
	private String text = "";
	
	public CategoryListHandler(SortedEntryList list) {
		this.list = list;
	}
	
	private void flushValue() {
		if (inName) {
			item.setValue(text);
		} else if (inCount) {
			// Integer.parseInt is called directly here, so non-numeric count text throws out of
			// the parse.
			item.setKey(Integer.parseInt(text));
		}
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
		if (localName.equals("Category")) {
			inCategory = false;
			list.addEntry(item);
		} else if (localName.equals("name")) {
			flushValue();
			inName = false;
		} else if (localName.equals("count")) {
			flushValue();
			inCount = false;
		}
	}

	@Override
	public void startDocument() {
		
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) {
		if (localName.equals("Category")) {
			inCategory = true;
			item = new MapEntry();
		} else if (localName.equals("name")) {
			text = "";
			inName = true;
		} else if (localName.equals("count")) {
			text = "";
			inCount = true;
		}
	}

}
