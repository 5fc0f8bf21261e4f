/*
 * Plain holder for a paired Bluetooth device's name and address, filled by the bonded-device
 * lookup, plus an integer type read when connecting.
 */
package com.braretia.android.hr;

public class DeviceInfo {

  	private String name;
	private String address;
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getType() {
		return type;
	}


}
