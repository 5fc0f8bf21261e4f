/*
 * Maps numeric equipment state codes to named states. fromCode compares the input against each
 * constant and falls back to UNRECOGNIZED.
 */
package com.dsi.ant.plugins.antplus.pcc;

public enum EquipmentState
{
	ASLEEP_OFF(0x1),
	READY(0x02),
	IN_USE(0x03),
	FINISHED_PAUSED(0x04),
	UNRECOGNIZED(-1);

	private int code;

	public static EquipmentState fromCode(int returnedCode)
	{
		for(com.dsi.ant.plugins.antplus.pcc.EquipmentState codeLookup : EquipmentState.values())
			if(codeLookup.getCode() == returnedCode)
				return codeLookup;
		// The unmatched input overwrites the shared UNRECOGNIZED code, so getCode on the result
		// returns the value just looked up, for example 9.
		UNRECOGNIZED.code = returnedCode;
		return UNRECOGNIZED;
	}

	private EquipmentState(int rawCode)
	{
		this.code = rawCode;
	}

	public int getCode()
	{
		return code;
	}
}
