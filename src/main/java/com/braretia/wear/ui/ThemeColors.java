/*
 * Shared palette of ARGB color ints, parsed once from hex strings when the class initializes and
 * used by the gauges and start buttons.
 */
package com.braretia.wear.ui;

import android.graphics.Color;

public class ThemeColors {
	public static final int primaryBlue = Color.parseColor("#0099CC");
	public static final int lightBlue = Color.parseColor("#59C8F8");
	public static final int skyBlue = Color.parseColor("#23B4F1");
	public static final int lime = Color.parseColor("#AADA00");
	public static final int chartreuse = Color.parseColor("#AADD00");
	public static final int darkRed = Color.parseColor("#CC0000");
	public static final int red = Color.parseColor("#DD2222");
	public static final int brightRed = Color.parseColor("#FF3333");
	public static final int coralRed = Color.parseColor("#FF4444");
	public static final int orange = Color.parseColor("#FF8800");
	public static final int amber = Color.parseColor("#FFBB33");
	/**
	 * Eight-digit strings are read as #AARRGGBB, so these two colors carry partial alpha; the
	 * six-digit ones are fully opaque.
	 */
	public static final int softWhite = Color.parseColor("#66FFFFFF");
	public static final int faintWhite = Color.parseColor("#44FFFFFF");
	public static final int darkGray = Color.parseColor("#333333");
	public static final int gray = Color.parseColor("#666666");
}
