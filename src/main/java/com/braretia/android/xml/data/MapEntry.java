package com.braretia.android.xml.data;

/**
 * Integer key and string value pair fed to SortedEntryList.addEntry. The key defaults to 0 and the
 * value to null until set.
 */
public class MapEntry {

	protected int key;
	protected String value;

	public String getValue() {
		return value;
	}

	/**
	 * @param key
	 *            the key to set
	 */
	public void setKey(int key) {
		this.key = key;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the key
	 */
	public int getKey() {
		return key;
	}

}
