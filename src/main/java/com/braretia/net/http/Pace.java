/*
 * Converts a speed-like value into time per kilometre, mile or nautical mile and formats it as
 * mm:ss. secondsPerUnit divides the unit's metres by the value through divide, which returns 0 for
 * a non-positive divisor, so a zero value yields "00:00".
 */
package com.braretia.net.http;

public class Pace {
    public static double divide(double p1, double p2) {
        return p2 > 0 ? p1 / p2 : 0;
    }

    public static String formatPace(int unit, double distanceInMeters) {
        double paceSeconds = secondsPerUnit(unit, distanceInMeters);
        int paceMinutes = (int) (paceSeconds / 60);
        int paceSecondsFragment = (int) (paceSeconds % 60);
        // Above 100 whole minutes the text is pinned to "99:99". For example, value 2.5 with unit
        // 0 gives 400 s, which prints as "06:40".
        if (paceMinutes > 100) {
            paceMinutes = 99;
            paceSecondsFragment = 99;
        }
        String paceMinutesStr = paceMinutes + "";
        String paceSecondsFragmentStr = paceSecondsFragment + "";
        if (paceSecondsFragment < 10) {
            paceSecondsFragmentStr = "0" + paceSecondsFragment;
        }
        if (paceMinutes < 10) {
            paceMinutesStr = "0" + paceMinutes;
        }
        return paceMinutesStr + ":" + paceSecondsFragmentStr;
    }

    public static double secondsPerUnit(int unit, double distanceInMeters) {
        double paceSeconds = 0.0;
        switch (unit) {
            case 0: // kilometres
                paceSeconds = divide(1000.0, distanceInMeters);
                break;
            case 1: // miles
                paceSeconds = divide(1609.343994140625, distanceInMeters);
                break;
            case 2: // nautical miles
                paceSeconds = divide(1852.0, distanceInMeters);
                break;
        }
        return paceSeconds;
    }
}
