/*
 * Formats a number with exactly the given count of fraction digits, using the default locale's
 * grouping and decimal marks.
 */
package com.braretia.net.http;

import java.text.NumberFormat;

public class Decimals {
    public static String formatFixed(double value, int digits) {
        NumberFormat numberFormatter = NumberFormat.getInstance();
        numberFormatter.setMaximumFractionDigits(digits);
        numberFormatter.setMinimumFractionDigits(digits);
        return numberFormatter.format(value);

    }
}
