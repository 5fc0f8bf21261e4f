package com.dsi.ant.plugins.antplus.pcc;

/**
 * State of trainer data.
 */
public enum TrainerDataState {
    /**
     * Indicates the data fields contain live data
     */
    LIVE_DATA(1),
    /**
     * Indicates the data fields contain an initial value
     */
    INITIAL_VALUE(2), 
    /**
     * Indicates zero was detected
     */
    ZERO_DETECTED(3), 
    /**
     * Unrecognized value
     */
    UNRECOGNIZED(-1); 

    /**
     * The -1 initializer is always replaced by the constructor argument.
     */
    private int value = -1;

    private TrainerDataState(int value) {
        this.value = value;
    }

    /**
     * Gets the TrainerDataState object equivalent to the passed Raw Value
     */
    public static TrainerDataState fromValue(int value) {
        // Compares the input with each constant's current raw value in declaration order and
        // returns the first match, so 3 gives ZERO_DETECTED.
        for (TrainerDataState e : values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        TrainerDataState invalidType = UNRECOGNIZED;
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
