/*
 * Converts speeds between metres per second and kph, mph or knots, selected by unit codes 0, 1 and
 * 2, and formats them with a unit label. Each formatter converts through fromMetersPerSecond,
 * picks a decimal count in formatSpeedValue and hands the number to NumberFormatter.formatFixed.
 * Any other unit code leaves the value unconverted and the label empty.
 */
package com.braretia.geo.model;

public class Speed
{
    protected double speed;
    protected int units;


    public static String formatSpeed(double metersPerSecond, int units)
    {
        // Uses the non-short format, so 10 m/s metric becomes 36, formatted with two decimals,
        // followed by "kph".
        return formatSpeedValue(false, units, metersPerSecond) + unitLabel(units);
    }

    public static String formatSpeedUnit(double metersPerSecond, int units)
    {
        return formatSpeedValue(true, units, metersPerSecond) + unitLabel(units);
    }

    public static String formatSpeedNumber(double metersPerSecond, int units)
    {
        return formatSpeedValue(true, units, metersPerSecond);
    }

    /**
     * shortFormat chooses one decimal below 100 and none from 100 up; otherwise two decimals up to
     * and including 100 and one above it.
     */
    public static String formatSpeedValue(boolean shortFormat, int units, double speed)
    {
        speed = fromMetersPerSecond(units, speed);
        int format;
        if (shortFormat)
        {
            format = speed < 100 ? 1 : 0;
        }
        else
        {
            format = speed > 100 ? 1 : 2;
        }
        return NumberFormatter.formatFixed(speed, format);
    }

    public static String unitLabel(int units)
    {
        String unitLabel = "";
        switch (units)
        {
            case 0:
                unitLabel = "kph";
                break;
            case 1:
                unitLabel = "mph";
                break;
            case 2:
                unitLabel = "kts";
                break;
        }
        return unitLabel;
    }

    public static double toMetersPerSecond(int units, double speed)
    {
        switch (units)
        {
            case 0:
                speed = kphToMetersPerSecond(speed);
                break;
            case 1:
                speed = mphToMetersPerSecond(speed);
                break;
            case 2:
                speed = knotsToMetersPerSecond(speed);
                break;
        }
        return speed;
    }

    public static double fromMetersPerSecond(int units, double speed)
    {
        switch (units)
        {
            case 0:
                speed = metersPerSecondToKph(speed);
                break;
            case 1:
                speed = metersPerSecondToMph(speed);
                break;
            case 2:
                speed = metersPerSecondToKnots(speed);
                break;
        }
        return speed;
    }

    public static double kphToMetersPerSecond(double speed)
    {
        // Divides the per-hour figure by 3600, then scales by metres per unit: 36 kph / 3600 *
        // 1000 = 10 m/s.
        return speed / 3600 * 1000;
    }

    public static double knotsToMetersPerSecond(double speed)
    {
        return speed / 3600 * 1852.0;
    }

    public static double mphToMetersPerSecond(double speed)
    {
        return speed / 3600 * 1609.343994140625;
    }

    public static double metersPerSecondToKph(double speed)
    {
        // Inverse of kphToMetersPerSecond: 10 m/s * 3600 / 1000 = 36 kph.
        return speed * 60 * 60 / 1000;
    }

    public static double metersPerSecondToKnots(double speed)
    {
        return speed * 60 * 60 / 1852.0;
    }

    public static double metersPerSecondToMph(double speed)
    {
        // 1609.343994140625 is the metres-per-mile figure used in both mile conversions here and
        // in Pace.
        return speed * 60 * 60 / 1609.343994140625;
    }


    @Override
    public String toString()
    {
        return formatSpeed(speed, units);
    }

    // Maps a unit system code to 0 (metric), 1 (imperial) or 2 (nautical)
    public static int parseSystem(String system)
    {
        // A null or unrecognised code falls back to 0.
        int units = 0;
        if ("MET".equals(system))
        {
            units = 0;
        }
        else if ("IMP".equals(system))
        {
            units = 1;
        }
        else if ("NAU".equals(system))
        {
            units = 2;
        }
        return units;
    }
}
