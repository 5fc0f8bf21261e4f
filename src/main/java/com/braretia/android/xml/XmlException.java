/*
 * Checked exception that wraps another exception as its cause.
 */
package com.braretia.android.xml;

public class XmlException extends Exception {
	
	public XmlException(Exception cause) {
		super(cause);
	}
	
}
