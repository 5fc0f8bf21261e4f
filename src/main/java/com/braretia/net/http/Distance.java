/*
 * Turns a metre count into display text in kilometres, statute miles or nautical miles, each with
 * two decimals below 100 units and one decimal from 100 up. Unit codes 0, 1 and 2 select the unit
 * in both formatByUnit and unitSuffix; any other code yields an empty string.
 */
package com.braretia.net.http;

public class Distance {
    /**
     * Distance in metres that toString renders as kilometres with the unit appended.
     */
    protected double meters;

    public Distance() {
    }

    @Override
    public String toString() {
        return formatKilometers(meters, /* appendUnit= */true);
    }

    public static String formatByUnit(double meters, int unit, boolean appendUnit) {
        String distance = "";
        switch (unit) {
            case 0: // kilometres
                distance = formatKilometers(meters, appendUnit);
                break;
            case 1: // miles
                distance = formatMiles(meters, appendUnit);
                break;
            case 2: // nautical miles
                distance = formatNauticalMiles(meters, appendUnit);
                break;
        }
        return distance;
    }

    public static String formatKilometers(double meters, boolean appendUnit) {
        double km = meters / 1000.0;
        String kilometers;
        // Precision drops at 100 km: 1234 m gives 1.23km, while 150000 m gives 150.0km, with marks
        // following the default locale.
        if (km < 100) {
            kilometers = Decimals.formatFixed(km, 2);
        } else {
            kilometers = Decimals.formatFixed(km, 1);
        }
        if (appendUnit) {
            kilometers += "km";
        }
        return kilometers;
    }

    public static String unitSuffix(int units) {
        String suffix = "";
        switch (units) {
            case 0: // kilometres
                suffix = "km";
                break;
            case 1: // miles
                suffix = "mi";
                break;
            case 2: // nautical miles
                suffix = "nmi";
                break;
        }
        return suffix;
    }

    public static String formatMiles(double meters, boolean appendUnit) {
        // Divides by the metres in one statute mile, so 3218.69 m becomes about 2.00 mi.
        double miles = meters / 1609.343994140625;
        String milesAsStr;
        // Anything below 0.01 mi, negatives included, prints as zero with two decimals instead of
        // its own value.
        if (miles < 0.01) {
            milesAsStr = Decimals.formatFixed(0.0, 2);
        } else if (miles < 100) {
            milesAsStr = Decimals.formatFixed(miles, 2);
        } else {
            milesAsStr = Decimals.formatFixed(miles, 1);
        }
        if (appendUnit) {
            milesAsStr += "mi";
        }
        return milesAsStr;
    }

    public static String formatNauticalMiles(double meters, boolean appendUnit) {
        double miles = meters / 1852.0;
        String milesAsStr;
        if (miles < 100) {
            milesAsStr = Decimals.formatFixed(miles, 2);
        } else {
            milesAsStr = Decimals.formatFixed(miles, 1);
        }
        if (appendUnit) {
            milesAsStr += "nmi";
        }
        return milesAsStr;
    }
}
