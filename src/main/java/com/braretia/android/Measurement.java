/*
 * Measurement is an abstract base for a measurement with an int value and an enabled flag;
 * subclasses supply its title, subtitle and unit text.
 */
package com.braretia.android;

public abstract class Measurement {
	/**
	 * Both fields start at their Java defaults, false and 0, until a setter is called.
	 */
	protected boolean enabled;
	protected int value;
	
	public void setValue(int value) {
		this.value = value;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	public abstract String getTitle();
	public abstract String getSubtitle();
	public abstract String getUnit();
	
	public int getValue() {
		return value;
	}
}
