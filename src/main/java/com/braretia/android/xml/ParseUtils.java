/*
 * Lenient parsers that return a default instead of throwing and log the offending text as a
 * warning.
 */
package com.braretia.android.xml;

import android.util.Log;

public class ParseUtils {
	
	public static boolean parseBoolean(String text) {
		// Boolean.parseBoolean gives true only for true in any letter case and false for
		// everything else.
		boolean result = false;
		try {
			result = Boolean.parseBoolean(text);
		} catch (NumberFormatException ex) {
			Log.w("parse exception", text);
		}
		return result;
	}

	public static int parseInt(String text) {
		// Returns 0 for text that is not a plain base-10 int, including null, out-of-range values
		// and text with surrounding spaces.
		int result = 0;
		try {
			result = Integer.parseInt(text);
		} catch (NumberFormatException ex) {
			Log.w("parse exception", text);
		}
		return result;
	}
	
	public static int[] parseIntArray(String text) {
		String[] s = text.split(",");
		int[] a = new int[s.length];
		// Each piece is trimmed, so 1, 2 parses as [1, 2].
		for (int i = 0; i < s.length; i++)
			a[i] = parseInt(s[i].trim());
		return a;
	}

	public static double parseDouble(String text) {
		double result = 0;
		try {
			result = Double.parseDouble(text);
		} catch (NumberFormatException ex) {
			Log.w("parse exception", text);
		}
		return result;
	}
	
}
