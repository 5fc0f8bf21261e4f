/*
 * Converts and formats distances held in metres into kilometres, statute miles or nautical miles,
 * chosen by the int constants 0, 1 and 2. Formatting goes through NumberFormatter, so separators
 * follow the default locale. Unknown unit ids give 0 or an empty string rather than an error.
 */
package com.braretia.geo.model;

/**
 * Distance object
 * Internal representation in units of metres
 */
public class Distance {

    public final static int KM = 0;
    public final static int MILES = 1;
    public final static int NMI = 2;

    protected double meters;

    /**
     * Unknown units fall through, both here and in convertToUnit, and return 0.
     */
    public static float getMetersPerUnit(int unit) {
        float metersPerUnit = 0f;
        switch (unit) {
            case KM: metersPerUnit = 1000f; break;
            case MILES: metersPerUnit = 1609.344f; break;
            case NMI: metersPerUnit = 1852f; break;
        }
        return metersPerUnit;
    }
    

    public static double convertToUnit(double meters, int unit) {
        double distance = 0d;
        switch (unit) {
            case KM: distance = meters / 1000d; break;
            case MILES: distance = meters / 1609.344f; break;
            case NMI: distance = meters / 1852f; break;
        }
        return distance;
    }

    
    /**
     * The decimal flag only controls the "km" suffix. Values show two decimals below 100 km and
     * one from 100 km up; for example, 123456 m is 123.456 km, shown to one decimal.
     */
    public static String formatKilometers(double metres, boolean decimal) {
        double kmdistance = metres / 1000.0d;
               
        // 2 decimal point
        String formatted = NumberFormatter.formatFixed(kmdistance, 2);
        if(kmdistance >= 100)
        	formatted = NumberFormatter.formatFixed(kmdistance, 1);
        
        return (decimal) ? formatted + "km" : formatted;
    }
    
    
    public static String formatMiles(double metres, boolean decimal) {
        double miledistance = metres / 1609.344f;
               
        // 2 decimal point
        String formatted = NumberFormatter.formatFixed(miledistance, 2);
        // Anything under 0.01 mi, negatives included, is shown as zero; only the miles formatter
        // does this.
        if(miledistance < 0.01)
        	formatted = NumberFormatter.formatFixed(0d, 2);
        else if(miledistance >= 100)
        	formatted = NumberFormatter.formatFixed(miledistance, 1);
        
        return (decimal) ? formatted + "mi" : formatted;
    }
    
    
    public static String formatNauticalMiles(double metres, boolean decimal) {
        double miledistance = metres / 1852.0d;
               
        // 2 decimal point
        String formatted = NumberFormatter.formatFixed(miledistance, 2);
        if(miledistance >= 100)
        	formatted = NumberFormatter.formatFixed(miledistance, 1);
        
        return (decimal) ? formatted + "nmi" : formatted;
    }
    
    
    public static String formatDistance(double metres, int unit) {
        return formatDistanceWithSuffix(metres, unit, true);
    }

    
    /**
     * Unknown units return an empty string, so appendSuffix has no effect for them.
     */
    public static String formatDistanceWithSuffix(double metres, int unit, boolean appendSuffix)
    {
    	String val = "";
        switch(unit) {
		case KM: val = formatKilometers(metres, appendSuffix); break;
		case MILES: val = formatMiles(metres, appendSuffix);break;
		case NMI: val = formatNauticalMiles(metres, appendSuffix);break;
		}
        return val;
    }
    
    /**
     * Full unit names are English singular; unknown ids give an empty string.
     */
    public static String getUnitName(int unit) {
        String val = "";
    	switch(unit) {
		case KM: val = "Kilometer"; break;
		case MILES: val = "Mile";break;
		case NMI: val = "Nautical mile";break;
		}
		return val;
	}
   

    public static String getUnitAbbreviation(int id)
    {
    	String val = "";
        switch(id) {
		case KM: val = "km"; break;
		case MILES: val = "mi";break;
		case NMI: val = "nmi";break;
		}
    	return val;
    }

    /**
     * Always formats in kilometres with the suffix, whatever unit a caller works in.
     */
    public String toString() {
        return formatKilometers(meters, true);
    }

}
