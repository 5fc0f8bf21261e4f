/*
 * Converts a per-second metre value into kph, mph or knots by scaling it by 3600 and dividing by
 * the unit's metres, then formats it with a precision set by magnitude and mode. Unit codes 0, 1
 * and 2 select the unit in convertSpeed and unitLabel; other codes give 0.0 and an empty label.
 */
package com.braretia.net.http;

public class Speed {
    public static double toKph(double speed) {
        // Multiplies by 3600/1000, so 5 becomes 18.
        return (speed * 60 * 60 / 1000);
    }

    public static double convertSpeed(int unit, double kph) {
        double speed = 0.0;
        switch (unit) {
            case 0: // kilometres
                speed = toKph(kph);
                break;
            case 1: // miles
                speed = toMph(kph);
                break;
            case 2: // nautical miles
                speed = toKnots(kph);
                break;
        }
        return speed;
    }

    public static String formatSpeed(double speed, int unit) {
        return formatSpeedValue(/* compact mode= */false, unit, speed) + unitLabel(unit);
    }

    public static String unitLabel(int unit) {
        String unitAsStr = "";
        switch (unit) {
            case 0: // kilometres
                unitAsStr = "kph";
                break;
            case 1: // miles
                unitAsStr = "mph";
                break;
            case 2: // nautical miles
                unitAsStr = "kts";
                break;
        }
        return unitAsStr;
    }

    public static String formatSpeedValue(boolean compactMode, int unit, double kph) {
        double speed = convertSpeed(unit, kph);
        int digits = 2;
        // Compact mode gives one decimal under 100 and none from 100 up. Full mode gives two
        // decimals up to and including 100 and one above, so exactly 100 shows "100" compact and
        // "100.00" full.
        if (compactMode) {
            if (speed < 100) {
                digits = 1;
            } else {
                digits = 0;
            }
        } else {
            if (speed <= 100) {
                digits = 2;
            } else {
                digits = 1;
            }
        }
        return Decimals.formatFixed(speed, digits);
    }

    public static double toMph(double speed) {
        return (speed * 60 * 60 / 1609.343994140625);
    }

    public static String formatSpeedShort(double speed, int unit) {
        return formatSpeedValue(/* compact mode= */true, unit, speed);
    }

    public static double toKnots(double aSpeed) {
        return (aSpeed * 60 * 60 / 1852.0);
    }

    @Override
    public String toString() {
        return formatSpeed(paceSpeed, units);
    }


    /**
     * Unit code and raw value that toString passes to formatSpeed.
     */
    protected int units;
    protected double paceSpeed;
}
