/*
 * Callback that receives each blood pressure measurement object as it is delivered.
 */
package com.dsi.ant.plugins.antplus.pcc;

public interface BloodPressureListener
{
	void onBloodPressureMeasurement(AntPlusBloodPressurePcc.BloodPressureMeasurement bpm);
}
