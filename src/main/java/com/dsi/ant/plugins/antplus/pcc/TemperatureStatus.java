/*
 * Maps numeric temperature status codes to named statuses. fromCode scans every constant for a
 * matching code and returns UNRECOGNIZED when none matches.
 */
package com.dsi.ant.plugins.antplus.pcc;

public enum TemperatureStatus
{
	NOT_APPLICABLE(0),
	CURRENT_TEMPERATURE_TOO_LOW(1),
	CURRENT_TEMPERATURE_OK(2),
	CURRENT_TEMPERATURE_TOO_HIGH(3),
	UNRECOGNIZED(-1),;//Returned when a code doesn't match a known code

	private int code;

	public static TemperatureStatus fromCode(int returnedCode)
	{
		for(TemperatureStatus codeLookup : TemperatureStatus.values())
			if(codeLookup.getCode() == returnedCode)
				return codeLookup;
		// The unknown input replaces the shared UNRECOGNIZED code, so fromCode(4).getCode() gives
		// 4 until another unknown code is looked up.
		UNRECOGNIZED.code = returnedCode;
		return UNRECOGNIZED;
	}

	private TemperatureStatus(int rawCode)
	{
		this.code = rawCode;
	}

	public int getCode()
	{
		return code;
	}
}
