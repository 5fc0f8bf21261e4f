package com.dsi.ant.plugins.antplus.pcc;

/**
 * Raw codes for trainer data sources. The two initial-value codes work out to 65305 and 65306, and
 * UNRECOGNIZED starts at -3.
 */
public enum TrainerDataType {
    /**
     * Trainer data
     */
    TRAINER_DATA(25),
    /**
     * Trainer torque data
     */
    TRAINER_TORQUE_DATA(26),
    /**
     * Indicates the trainer data field contains an initial value
     */
    INITIAL_VALUE_TRAINER_DATA(65300 + 5),
    /**
     * Indicates the trainer torque data field contains an initial value
     */
    INITIAL_VALUE_TRAINER_TORQUE_DATA(65300 + 6),
    /**
     * Indicates a coast or stop event occurred
     */
    COAST_OR_STOP_DETECTED(65536),
    /**
     * Unrecognized Value
     */
    UNRECOGNIZED(-1 - 2);

    private int value = -1;

    private TrainerDataType(int value) {
        this.value = value;
    }

    /**
     * Compares the input with each constant's current raw value in declaration order; for example
     * 65305 returns INITIAL_VALUE_TRAINER_DATA.
     */
    public static TrainerDataType fromValue(int value) {
        for (TrainerDataType e : values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        TrainerDataType invalidType = UNRECOGNIZED;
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
