/*
 * Holds fixed ARGB colour constants for the chart views; SparkLineChart reads BLUE for its line
 * and fill paints. Each value is parsed once, when the class is first loaded. Strings with eight
 * hex digits carry an alpha byte first, so those constants blend with whatever is drawn beneath
 * them.
 */
package com.braretia.android.ui;

import android.graphics.Color;

/**
 * ARGB colors used by the custom chart views.
 */
public class ChartColors {

    public static final int GREY_LIGHT = Color.parseColor("#CCCCCC");
    public static final int BLACK_SOFT = Color.parseColor("#121212");
    public static final int GREY_DARK  = Color.parseColor("#666666");

    public static final int BLUE             = Color.parseColor("#33B5E5");
    public static final int SHADOW           = Color.parseColor("#66000000");
    public static final int BLUE_TRANSLUCENT = Color.parseColor("#AA33B5E5");

    public static final int PINK          = Color.parseColor("#FE536B");
    public static final int RED           = Color.parseColor("#FF4444");
    /**
     * The leading two hex digits are alpha, so this is a partly transparent form of RED.
     */
    public static final int RED_TRANSLUCENT = Color.parseColor("#55FF4444");
    public static final int BLUE_FAINT    = Color.parseColor("#5533B5E5");

    public static final int CYAN        = Color.parseColor("#23B4F1");
    public static final int GREY_MID    = Color.parseColor("#444444");
    public static final int SKY_BLUE    = Color.parseColor("#59C8F8");
    public static final int RED_BRIGHT  = Color.parseColor("#FF3333");
    /** Same value as {@link #RED}. */
    public static final int RED_SOFT    = Color.parseColor("#FF4444");
}
