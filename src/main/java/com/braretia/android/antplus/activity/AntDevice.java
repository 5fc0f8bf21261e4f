/*
 * Holds one listed sensor: its device number as the id, a display name, a combined-sensor flag and
 * a connection state code. The two-argument constructor sets combined to false.
 */
package com.braretia.android.antplus.activity;

public class AntDevice {
	/**
	 * Starts at 0, which DeviceAdapter shows as an enabled connect button; any other code indexes
	 * AntPlusManager.statusMessages.
	 */
	private int state;
	private int id;
	private String name;
	private boolean combined;
	

	public AntDevice(int deviceId, String name) {
		this(deviceId, name, false);
	}
	public AntDevice(int deviceId, String name, boolean combined) {
		this.id = deviceId;
		this.name = name;
		this.combined = combined;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setCombined(boolean combined) {
		this.combined = combined;
	}
	
	public boolean isCombined() {
		return combined;
	}
	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}



	public int getState() {
		return state;
	}
	
	@Override
	public String toString() {
		return "Device id:" + id + " name:" + name;
	}
}
