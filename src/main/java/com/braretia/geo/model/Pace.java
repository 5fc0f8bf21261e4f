/*
 * Converts a speed in metres per second into pace, the time to cover one kilometre, mile or
 * nautical mile for unit codes 0, 1 and 2, and renders it as a Duration string or an mm:ss clock.
 * Every formatter goes through paceSeconds.
 */
package com.braretia.geo.model;

public class Pace
{


    public static String formatPace(int units, double metersPerSecond)
    {
        return formatPaceFor(false, units, metersPerSecond);
    }

    public static String formatPaceFor(boolean full, int units, double metersPerSecond)
    {
        String unitLabel = "";
        switch (units)
        {
            case 0:
                unitLabel = "km";
                break;
            case 1:
                unitLabel = "mi";
                break;
            case 2:
                unitLabel = "nmi";
                break;
        }

        // An unknown unit code gives 0 seconds here and an empty label above.
        double seconds = paceSeconds(units, metersPerSecond);
        // Truncated to whole milliseconds before building the Duration.
        long millis = (int) (seconds * 1000);
        Duration duration = new Duration(millis);

        String result;
        if (full)
        {
            result = duration.format(3, true, false) + " per " + Distance.getUnitName(units);
        }
        else
        {
            result = duration.formatDefault() + "/" + unitLabel;
        }
        return result;
    }

    public static String formatShortDuration(int units, double metersPerSecond)
    {
        double timeUnitPerUnit = paceSeconds(units, metersPerSecond);
        long millis = (int) (timeUnitPerUnit * 1000);
        Duration duration = new Duration(millis);
        return duration.formatCompact();
    }

    public static String formatPaceTime(int units, double metersPerSecond)
    {
        double timeUnitPerUnit = paceSeconds(units, metersPerSecond);
        int mins = (int) (timeUnitPerUnit / 60);
        int secs = (int) (timeUnitPerUnit % 60);
        // Paces of more than 100 minutes are shown as 99:99; exactly 100 is not capped. Example:
        // 2.5 m/s metric is 400 s, giving 06:40.
        if (mins > 100)
        {
            mins = 99;
            secs = 99;
        }
        String minString = mins + "";
        String secString = secs + "";
        if (secs < 10)
        {
            secString = "0" + secs;
        }
        if (mins < 10)
        {
            minString = "0" + mins;
        }
        return minString + ":" + secString;
    }

    /**
     * Seconds per distance unit; 2.5 m/s metric gives 1000 / 2.5 = 400.
     */
    public static double paceSeconds(int units, double metersPerSecond)
    {
        double perUnitSeconds = 0;
        switch (units)
        {
            case 0:
                perUnitSeconds = safeDivide(1000, metersPerSecond);
                break;
            case 1:
                perUnitSeconds = safeDivide(1609.343994140625, metersPerSecond);
                break;
            case 2:
                perUnitSeconds = safeDivide(1852.0, metersPerSecond);
                break;
        }
        return perUnitSeconds;

    }

    public static double safeDivide(double dividend, double divisor)
    {
        // Zero or negative divisors yield 0 instead of an infinite or negative pace.
        return divisor > 0.0 ? (dividend / divisor)  :  0.0;
    }

}
