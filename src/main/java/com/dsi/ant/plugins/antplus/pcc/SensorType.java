package com.dsi.ant.plugins.antplus.pcc;

/**
 * The available sensors types. Used for extended data information.
 */
public enum SensorType {
    HAND_CONTACT_SENSOR(3),
    EM_5KHz(2),
    ANTPLUS_HRM(1),
    UNKNOWN(0),
    /**
     * Returned for raw values that match no other constant; holds the last
     * such raw value.
     */
    UNRECOGNIZED(-1); 

    /**
     * The -1 initializer is always replaced by the constructor argument.
     */
    private int value = -1;

    private SensorType(int value) {
        this.value = value;
    }

    /**
     * Gets the SensorType object equivalent to the passed Raw Value 
     */
    public static SensorType fromValue(int value) {
        // Compares the input with each constant's current raw value in declaration order and
        // returns the first match, so 0 gives UNKNOWN.
        for(SensorType e : values()) {
            if(e.getValue() == value)
            {
                return e;
            }
        }
        SensorType invalidType = UNRECOGNIZED;
        invalidType.value = value;
        return invalidType;
    }
    
    /**
     * Gets the raw value associated with this Enum
     */
    public int getValue() {
        return value;
    }
}
