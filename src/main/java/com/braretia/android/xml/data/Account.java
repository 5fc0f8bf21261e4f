/*
 * Stores a name and label fixed at construction, plus a value that stays null until setValue is
 * called.
 */
package com.braretia.android.xml.data;

public class Account {
	protected String name;
	protected String label;
	protected String value;

	public Account(String name, String label) {
		super();
		this.name = name;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
