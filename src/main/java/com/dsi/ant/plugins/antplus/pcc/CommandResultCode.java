/*
 * Maps numeric command result codes to named outcomes. fromCode scans the constants in declaration
 * order and falls back to UNRECOGNIZED when no code matches.
 */
package com.dsi.ant.plugins.antplus.pcc;

public enum CommandResultCode
{
	PASS(0),
	FAIL(1),
	NOT_SUPPORTED(2),
	REJECTED(3),
	PENDING(4),
	UNINITIALIZED(255),
	UNRECOGNIZED(-1),;//Returned when a code doesn't match a known code

	private int code;

	public static CommandResultCode fromCode(int returnedCode)
	{
		for(CommandResultCode codeLookup : CommandResultCode.values())
			if(codeLookup.getCode() == returnedCode)
				return codeLookup;
		// An unmatched code is stored in the shared UNRECOGNIZED constant, so
		// fromCode(7).getCode() returns 7 until another unmatched lookup replaces it.
		UNRECOGNIZED.code = returnedCode;
		return UNRECOGNIZED;
	}

	private CommandResultCode(int rawCode)
	{
		this.code = rawCode;
	}

	public int getCode()
	{
		return code;
	}
}
