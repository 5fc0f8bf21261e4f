/*
 * Reads the text of a username element into an Account's value.
 */
package com.braretia.android.xml;

import com.braretia.android.xml.data.Account;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class UsernameHandler extends DefaultHandler {
	private boolean inUsername = false;
	private String text = "";
	private Account account;

	public UsernameHandler(Account account) {
		this.account = account;
	}

	private void flushUsername()  {
		// If the document holds several username elements, each one overwrites the value set by
		// the one before.
		if (inUsername) {
			account.setValue(text);
		}
	}
	
	@Override
	public void endDocument() {
	}

	@Override
	public void endElement(String uri, String name, String qName) {
		if (name.equals("username")) {
			flushUsername();
			inUsername = false;
		}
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
		// The buffer is cleared only here, so text from other elements accumulates unread and is
		// reset before a username value is collected.
		if (name.equals("username")) {	
			text = "";			
			inUsername = true;
		}
	}
}
