/*
 * Breaks a millisecond length into months of 31 days, weeks, days, hours, minutes and fractional
 * seconds once at construction, then renders it as text. format walks those fields from largest to
 * smallest through appendUnit, which skips leading zero units and stops after a maximum count;
 * toString, formatDefault, formatLimited and formatCompact are presets of it. formatClock ignores
 * the split fields and recomputes hours, minutes and seconds from the raw millis.
 */
package com.braretia.geo.model;

public class Duration
{
    private static final int SECOND = 1;
    private static final int MINUTE = 2;
    private static final int HOUR = 3;
    private static final int DAY = 4;
    private static final int WEEK = 5;
    private static final int MONTH = 6;

    public static final String[] longUnitNames = {"ms", "second", "minute", "hour", "day", "week", "month"};
    public static final String[] shortUnitNames = {"ms", "s", "m", "h", "d", "wk", "mn"};

    protected int months = 0;
    protected int weeks = 0;
    protected int days = 0;
    protected int hours = 0;
    protected int minutes = 0;
    /**
     * Fractional, so a leftover of 1500 ms is kept as 1.5.
     */
    protected float seconds = 0;
    private long millis = 0;


    // Splits the duration into units; a month counts as 31 days
    public Duration(long millis)
    {
        this.millis = millis;
        // Each step divides and then keeps the remainder: 90061500 ms gives 1 day, 1 hour, 1
        // minute and 1.5 seconds. Negative input skips every step and leaves seconds negative.
        if (millis >= 2678400000L)
        {
            months = (int) (millis / 2678400000L);
            millis = millis % 2678400000L;
        }
        if (millis >= 604800000L)
        {
            weeks = (int) (millis / 604800000L);
            millis = millis % 604800000L;
        }
        if (millis >= 86400000L)
        {
            days = (int) (millis / 86400000L);
            millis = millis % 86400000L;
        }
        if (millis >= 3600000L)
        {
            hours = (int) (millis / 3600000L);
            millis = millis % 3600000L;
        }
        if (millis >= 60000L)
        {
            minutes = (int) (millis / 60000L);
            millis = millis % 60000L;
        }
        seconds = (float) (millis / 1000.0f);
    }


    /**
     * Returns the updated count; once one unit is written, later zero units are still written, so
     * 3600000 ms in two units reads "1h 0m". Long names gain an "s" only when the number is above
     * 1.
     */
    private static int appendUnit(StringBuffer buffer, int unitsWritten, int unitsToWrite, int unitNumber, int unitType, boolean longnames)
    {
        if ((unitsWritten > 0 || unitNumber > 0) && unitsWritten < unitsToWrite)
        {
            if (unitsWritten > 0)
            {
                buffer.append(" ");
            }
            buffer.append(unitNumber);
            if (longnames)
            {
                buffer.append(" " + longUnitNames[unitType]);
                if (unitNumber > 1)
                {
                    buffer.append("s");
                }
            }
            else
            {
                buffer.append(shortUnitNames[unitType]);
            }
            unitsWritten++;
        }
        return unitsWritten;
    }


    public String formatDefault()
    {
        return toString();
    }

    public String formatLimited(int maxUnits)
    {
        return this.format(2, false, false);
    }

    public String format(int maxUnits, boolean longnames, boolean alwaysShowMs)
    {
        String dur = "a moment";
        // Only a negative length, with seconds below zero, falls back to "a moment".
        if (seconds >= 0)
        {
            StringBuffer buffer = new StringBuffer();
            int unitsWritten = 0;
            unitsWritten = appendUnit(buffer, unitsWritten, maxUnits, months, MONTH, longnames);
            unitsWritten = appendUnit(buffer, unitsWritten, maxUnits, weeks, WEEK, longnames);
            unitsWritten = appendUnit(buffer, unitsWritten, maxUnits, days, DAY, longnames);
            unitsWritten = appendUnit(buffer, unitsWritten, maxUnits, hours, HOUR, longnames);
            unitsWritten = appendUnit(buffer, unitsWritten, maxUnits, minutes, MINUTE, longnames);
            // Seconds are appended only if fewer than maxUnits units were written; for 90061500
            // ms, format(2, false, false) stops at "1d 1h".
            if (unitsWritten < maxUnits)
            {
                // Fractional seconds only when seconds are the sole unit shown
                int precision = 0;
                if (unitsWritten == 0)
                {
                    if (alwaysShowMs)
                    {
                        precision = 1;
                    }
                }
                else
                {
                    buffer.append(" ");
                }
                buffer.append(NumberFormatter.formatFixed(seconds, precision));
                if (longnames)
                {
                    buffer.append(" " + longUnitNames[SECOND]);
                    if (seconds > 1)
                    {
                        buffer.append("s");
                    }
                }
                else
                {
                    buffer.append(shortUnitNames[SECOND]);
                }
                unitsWritten++;
            }
            dur = buffer.toString();
        }
        return dur;
    }


    @Override
    public String toString()
    {
        // Ten exceeds the six possible units, so every unit from the largest non-zero one down is
        // shown, with precision 1 for seconds when they stand alone.
        return format(10, false, true);
    }


    /**
     * Hours are not folded into days and are padded to two digits only below 10; skipSeconds takes
     * effect only when hours is above zero. Example: 3725000 ms gives "01:02:05", or "01:02" with
     * skipSeconds.
     */
    public String formatClock(boolean skipSeconds)
    {
        String clock = "";
        long remaining = millis;
        int hours = 0;
        int min = 0;
        int sec = 0;
        if (remaining >= 3600000L)
        {
            hours = (int) (remaining / 3600000L);
            remaining = remaining % 3600000L;
        }
        if (remaining >= 60000L)
        {
            min = (int) (remaining / 60000L);
            remaining = remaining % 60000L;
        }
        sec = (int) (remaining / 1000.0f);
        String minStr = min + "";
        String secStr = sec + "";
        String hourStr = hours + "";
        if (sec < 10)
        {
            secStr = "0" + sec;
        }
        if (min < 10)
        {
            minStr = "0" + min;
        }
        if (hours < 10)
        {
            hourStr = "0" + hours;
        }
        if (hours > 0)
        {
            if (skipSeconds)
            {
                clock = hourStr + ":" + minStr;
            }
            else
            {
                clock = hourStr + ":" + minStr + ":" + secStr;
            }
        }
        else
        {
            clock = minStr + ":" + secStr;
        }
        return clock;
    }

    public String formatCompact()
    {
        return formatLimited(0);
    }

}
