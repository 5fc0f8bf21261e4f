package com.braretia.android.xml.data;

/**
 * Getters return null, or 0 for sessionId, until the matching setter is called.
 */
public class AppUpdateInfo {

	protected String description;
	protected String name;
	protected String date;
	protected int sessionId;
	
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
