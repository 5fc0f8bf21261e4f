/*
 * Maps numeric control page identifiers to named pages. fromCode checks each constant's code and
 * falls back to UNRECOGNIZED when none equals the input.
 */
package com.dsi.ant.plugins.antplus.pcc;

public enum ControlPage
{
	BASIC_RESISTANCE(0x030),
	TARGET_POWER(0x031),
	WIND_RESISTANCE(0x032),
	TRACK_RESISTANCE(0x033),
	NO_CONTROL_PAGE_RECEIVED(0xFF),
	UNRECOGNIZED(-1),;//Returned when a code doesn't match a known code

	private int code;

	public static ControlPage fromCode(int returnedCode)
	{
		for(ControlPage codeLookup : ControlPage.values())
			if(codeLookup.getCode() == returnedCode)
				return codeLookup;
		// The unmatched input is written into the single UNRECOGNIZED constant, so for example
		// fromCode(0x40).getCode() returns 0x40 until the next unmatched lookup.
		UNRECOGNIZED.code = returnedCode;
		return UNRECOGNIZED;
	}

	private ControlPage(int rawCode)
	{
		this.code = rawCode;
	}

	public int getCode()
	{
		return code;
	}
}
