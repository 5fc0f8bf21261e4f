package com.braretia.geo.model;

/**
 * Altitude formatting in metres or feet
 */
public class Altitude {

    public final static int METERS = 0;
    public final static int FEET = 1;

    protected float value;
    protected int unit;

    /**
     * 1 FT in metres
     */
    public static final float METRES_PER_FT = 0.3048037f;

    /**
     * Divides by METRES_PER_FT, e.g. 100 m gives about 328.08 ft.
     */
    public static float toFeet(float distance) {
        return distance / METRES_PER_FT;
    }

    /**
     * Unit 2 is labelled like FEET, and any other unknown unit gets an empty label.
     */
    public static String getUnitLabel(int unit) {
        String label = "";
        switch (unit) {
            case METERS: label = "m"; break;
            case FEET:
            case 2: label = "ft"; break;
            default: label = "";
        }
        return label;
    }
    

    /**
     * @param metres
     *            distance in metres
     * @param unit
     *            one of the unit indicators defined in this class
     * @return the numerical part of a string that represents the supplied
     *         metres distance (eg 100 to form "100m")
     */
    public static String formatNumber(int unit, float metres) {
        // Rounds to whole units in the default locale, e.g. 1234.6 m in METERS gives "1,235" in an
        // English locale.
        return NumberFormatter.formatFixed(convertToUnit(unit, metres), 0);
    }

    /**
     * @param metres
     *            distance in metres
     * @param unit
     *            one of the unit indicators defined in this class
     * @return convert metres to unit
     */
    public static float convertToUnit(int unit, float metres) {
        // Unknown units yield 0 rather than an error.
        float distance = 0f;
        switch (unit) {
            case METERS: distance = metres; break;
            case FEET:
            case 2: distance = toFeet(metres); break;
            default: distance = 0f;
        }
        return distance;
    }
    

    /**
     * @param metres
     *            distance in metres
     * @param unit
     *            one of the unit indicators defined in this class
     * @return a string that represents the supplied metres distance (eg "100m")
     */
    public static String formatWithUnit(float metres, int unit) {
        return formatNumber(unit, metres) + getUnitLabel(unit);
    }

    public static String[] formatPair(float metres, int unit) {
        return new String[] { formatNumber(unit, metres), getUnitLabel(unit) };
    }
    

    /**
     * With the default field values this gives "0m".
     */
    public String toString() {
        return formatWithUnit(value, unit);
    }

}
