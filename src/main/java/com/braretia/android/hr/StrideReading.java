/*
 * Pairs a running stride total with the millisecond time it was recorded, used for cadence.
 */
package com.braretia.android.hr;

public class StrideReading {

	long timestamp; //ms

	int totalStrides;
	
}
