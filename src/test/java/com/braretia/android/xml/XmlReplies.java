/*
 * Parses an XML string with a namespace-aware SAX reader and sends every event to the given
 * handler. Any parser or handler exception goes straight to the calling test.
 */
package com.braretia.android.xml;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Feeds a server reply to one of the app's SAX handlers the way XmlLoader.fetch does (the handlers
 * match on local names, which a desktop parser gives only when namespace aware).
 */
public class XmlReplies {

	public static void parse(String xml, ContentHandler handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Must be set before newSAXParser, which fixes the setting for the parser and reader it
		// creates.
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
	}
}
