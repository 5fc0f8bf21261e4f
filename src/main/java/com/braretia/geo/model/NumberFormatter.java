/*
 * Formats a double with exactly the requested number of fraction digits, building a fresh
 * NumberFormat on each call for the default or a given locale. With 2 digits, 2.5 becomes 2.50 in
 * an English locale.
 */
package com.braretia.geo.model;

import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatter {
	    
    public static String formatFixed(double val, int digits) {
        NumberFormat ft = NumberFormat.getInstance();      
        ft.setMaximumFractionDigits(digits);
        ft.setMinimumFractionDigits(digits);
        return ft.format(val);
    }
    
    public static String formatFixedForLocale(double val, int digits, Locale nationalLocale) {
        NumberFormat ft = NumberFormat.getInstance(nationalLocale);      
        ft.setMaximumFractionDigits(digits);
        ft.setMinimumFractionDigits(digits);
        return ft.format(val);
    }    

}
