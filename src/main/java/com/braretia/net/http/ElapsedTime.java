/*
 * Splits a millisecond duration into parts once, at construction, and renders them either as a
 * unit list such as "1d 1h" or as a clock string. describe walks from months down to minutes
 * through appendUnit, which threads a running count of written parts so that leading zero parts
 * are skipped and output stops at maxUnits parts. Seconds are appended last under their own
 * decimal rule. formatClock ignores the stored parts and re-splits the raw millis into hours,
 * minutes and seconds only.
 */
package com.braretia.net.http;

public class ElapsedTime {
    /**
     * Indexed by unit code 0 to 6 (milliseconds, seconds, minutes, hours, days, weeks, months);
     * the same codes index SHORT_UNIT_NAMES.
     */
    public static final String[] LONG_UNIT_NAMES = new String[]{"ms", "second", "minute", "hour", "day", "week", "month"};

    public static final String[] SHORT_UNIT_NAMES = new String[]{"ms", "s", "m", "h", "d", "wk", "mn"};

    protected int months = 0;
    protected int weeks = 0;
    protected int days = 0;
    protected int hours = 0;
    protected int minutes = 0;
    /**
     * Remainder under one minute, kept fractional so describe can show tenths.
     */
    protected float seconds = 0;

    private long millis = 0;

    // Splits the duration into months (31 days), weeks, days, hours, minutes and seconds.
    public ElapsedTime(long millis) {
        this.millis = millis;
        long ms = millis;
        if (ms >= 2678400000L) {
            months = (int) (ms / 2678400000L);
            ms %= 2678400000L;
        }
        if (ms >= 604800000L) {
            weeks = (int) (ms / 604800000L);
            ms %= 604800000L;
        }
        if (ms >= 86400000L) {
            days = (int) (ms / 86400000L);
            ms %= 86400000L;
        }
        if (ms >= 3600000L) {
            hours = (int) (ms / 3600000L);
            ms %= 3600000L;
        }
        if (ms >= 60000L) {
            minutes = (int) (ms / 60000L);
            ms %= 60000L;
        }
        seconds = ms / 1000.0f;
    }

    /**
     * Writes a part only if an earlier part was written or this one is non-zero, and only while
     * fewer than maxUnits parts exist; returns the updated count. Once a part is written, later
     * zero parts are written too, so with maxUnits 2 exactly one day gives "1d 0h".
     */
    private static int appendUnit(StringBuffer buffer, int unitsToWrite, int maxUnits, int unit, int unitName, boolean longForm) {
        if (!((unitsToWrite <= 0 && unit <= 0) ||
                unitsToWrite >= maxUnits)) {
            if (unitsToWrite > 0) {
                buffer.append(" ");
            }
            buffer.append(unit);
            if (longForm) {
                buffer.append(" " + LONG_UNIT_NAMES[unitName]);
                if (unit > 1)
                    buffer.append("s");
            } else {
                buffer.append(SHORT_UNIT_NAMES[unitName]);
            }
            unitsToWrite++;
        }
        return unitsToWrite;
    }

    public String describe(int maxUnits, boolean longUnits, boolean showDecimal) {
        String s = "";
        // Only a negative duration leaves seconds negative, because every earlier split takes off
        // non-negative remainders; that case prints "a moment".
        if (seconds < 0) {
            s = "a moment";
        } else {
            int unitsToWrite = 0;
            StringBuffer buffer = new StringBuffer();
            unitsToWrite = appendUnit(buffer, unitsToWrite, maxUnits, months, 6, longUnits);
            unitsToWrite = appendUnit(buffer, unitsToWrite, maxUnits, weeks, 5, longUnits);
            unitsToWrite = appendUnit(buffer, unitsToWrite, maxUnits, days, 4, longUnits);
            unitsToWrite = appendUnit(buffer, unitsToWrite, maxUnits, hours, 3, longUnits);
            unitsToWrite = appendUnit(buffer, unitsToWrite, maxUnits, minutes, 2, longUnits);
            if (unitsToWrite < maxUnits) {
                int decimals = 0;
                // A tenth of a second is shown only when seconds are the sole part: 4500 ms with
                // showDecimal gives "4.5s", but 61400 ms gives "1m 1s".
                if (unitsToWrite == 0) {
                    if (showDecimal) {
                        decimals = 1;
                    }
                } else {
                    buffer.append(" ");
                }
                buffer.append(Decimals.formatFixed(seconds, decimals));
                if (longUnits) {
                    buffer.append(" " + LONG_UNIT_NAMES[1]);
                    if (seconds > 1)
                        buffer.append("s");
                } else {
                    buffer.append(SHORT_UNIT_NAMES[1]);
                }
                unitsToWrite++;
            }
            s = buffer.toString();
        }
        return s;
    }

    /**
     * Days and longer fold into the hour count: 3725000 ms gives "01:02:05" and 90000000 ms gives
     * "25:00:00". When leadingZero is true and hours are present, seconds are dropped, giving
     * "01:02".
     */
    public String formatClock(boolean leadingZero) {
        long ms = millis;
        int h = 0;
        int m = 0;
        if (ms >= 3600000L) {
            h = (int) (ms / 3600000L);
            ms %= 3600000L;
        }
        if (ms >= 60000L) {
            m = (int) (ms / 60000L);
            ms %= 60000L;
        }
        int s = (int) (ms / 1000.0f);
        String minutesAsStr = m + "";
        String secondsAsStr = s + "";
        String hoursAsStr = h + "";
        if (s < 10) {
            secondsAsStr = "0" + s;
        }
        if (m < 10) {
            minutesAsStr = "0" + m;
        }
        if (h < 10) {
            hoursAsStr = "0" + h;
        }
        String time = "";
        if (h > 0) {
            if (leadingZero) {
                time = hoursAsStr + ":" + minutesAsStr;
            } else {
                time = hoursAsStr + ":" + minutesAsStr + ":" + secondsAsStr;
            }
        } else {
            time = minutesAsStr + ":" + secondsAsStr;
        }
        return time;
    }

    @Override
    public String toString() {
        // Short names, up to ten parts, and a tenth of a second when seconds stand alone.
        return describe(10, false, true);
    }
}
