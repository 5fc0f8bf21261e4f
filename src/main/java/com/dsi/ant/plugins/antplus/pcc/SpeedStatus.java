/*
 * Maps numeric speed status codes to named statuses. fromCode returns the first constant whose
 * code matches, or UNRECOGNIZED otherwise.
 */
package com.dsi.ant.plugins.antplus.pcc;

public enum SpeedStatus
{
	NOT_APPLICABLE(0),
	CURRENT_SPEED_TOO_LOW(1),
	CURRENT_SPEED_OK(2),
	UNRECOGNIZED(-1),;//Returned when a code doesn't match a known code

	private int code;

	public static SpeedStatus fromCode(int returnedCode)
	{
		for(SpeedStatus codeLookup : SpeedStatus.values())
			if(codeLookup.getCode() == returnedCode)
				return codeLookup;
		// The unmatched value is stored on the shared UNRECOGNIZED constant, so its getCode
		// reflects the most recent unknown input, for example 5.
		UNRECOGNIZED.code = returnedCode;
		return UNRECOGNIZED;
	}

	private SpeedStatus(int rawCode)
	{
		this.code = rawCode;
	}

	public int getCode()
	{
		return code;
	}
}
