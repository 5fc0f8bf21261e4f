/*
 * Fills one AppUpdateInfo from a SAX parse. startElement clears the text buffer and characters
 * appends each chunk of text. endElement copies the buffered text into the matching field for
 * version, package, message or buttonText, and ignores every other element.
 */
package com.braretia.android.xml;

import com.braretia.android.xml.data.AppUpdateInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ServerResponseHandler extends DefaultHandler {
	private String text = "";
	private AppUpdateInfo response;

	public ServerResponseHandler(AppUpdateInfo response) {
		super();
	
		this.response = response;
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void endElement(String uri, String name, String qName) {
		if (name.equals("version")) {
			response.setVersion(ParseUtils.parseInt(text));
		}
		else if (name.equals("package")) {
			response.setPackageName(text);
		}
		else if (name.equals("message")) {
			response.setMessage(text);
		}
		else if (name.equals("buttonText")) {
			response.setButtonText(text);
		}
	}

	@Override
	public void startDocument() {
	}

	@Override
	public void characters(char ch[], int start, int length) {
		// A parser may split one element's text over several calls, so the chunks are joined
		// rather than replaced.
		text = text + new String(ch, start, length);
	}

	@Override
	public void startElement(String uri, String name, String qName, Attributes attr) {
		text = "";
	}
}
