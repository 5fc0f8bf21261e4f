/*
 * SAX handler that keeps only the character data seen since the most recent start tag in a private
 * field; its end and document callbacks do nothing.
 */
package com.braretia.android.xml;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class TextHandler extends DefaultHandler {
	
	private String text = "";
	
	@Override
	public void characters(char[] ch, int start, int length) {
		   text += new String(ch, start, length);
	}
	
	@Override
	public void endDocument() {
		
	}
	
	@Override
	public void endElement(String uri, String localName, String name) {
		
	}

	@Override
	public void startDocument() {
		
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) {
		this.text = "";
	}

}
