/*
 * Mutable holder for details of an app update: six text values and two ints, each with its own
 * getter and setter. Nothing is validated, converted or derived, so fields can be filled in any
 * order and are read back exactly as stored.
 */
package com.braretia.android.xml.data;

/**
 * Getters return null, or 0 for sessionId and version, until the matching setter is called.
 */
public class AppUpdateInfo {

	protected String description;
	protected String name;
	protected String date;
	/**
	 * Session id and version are the only numeric fields; the date is kept as unparsed text like
	 * the others.
	 */
	protected int sessionId;
	protected int version;
	protected String packageName;
	protected String message;
	protected String buttonText;
	
	public int getVersion() {
		return version;
	}
	
	public void setVersion(int version) {
		this.version = version;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getButtonText() {
		return buttonText;
	}
	
	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
	
	public int getSessionId() {
		return sessionId;
	}
	
	public void setSessionId(int id) {
		this.sessionId = id;
	}
	
	public void setName(String name2) {
		this.name = name2;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setDate(String date2) {
		this.date = date2;
	}
	
	public String getDate() {
		return date;
	}
	
	public void setDescription(String description2) {
		this.description = description2;
	}
	
	public String getDescription() {
		return description;
	}
}
