/*
 * Binder that carries a reference to the SensorService that created it.
 */
package com.braretia.wear;

import android.os.Binder;

public class SensorBinder extends Binder {
	
	final SensorService service;
	
	public SensorBinder(SensorService service) {
		this.service = service;
	}
}
