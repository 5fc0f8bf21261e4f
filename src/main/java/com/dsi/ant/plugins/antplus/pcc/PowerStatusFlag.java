package com.dsi.ant.plugins.antplus.pcc;

import java.util.EnumSet;

/**
 * Status flags reported by the connected device.
 */
public enum PowerStatusFlag {
    /**
     * Set when the bit set contains bits not matching any other flag.
     */
    UNRECOGNIZED_FLAG_PRESENT(1 << 0),
    /**
     * Bit indicating bicycle power calibration is required.
     */
    BICYCLE_POWER_CALIBRATION_REQUIRED(1 << 1),
    /**
     * Bit indicating resistance calibration is required.
     */
    RESISTANCE_CALIBRATION_REQUIRED(1 << 2),
    /**
     * Bit indicating user configuration is required.
     */
    USER_CONFIGURATION_REQUIRED(1 << 3),
    /**
     * Set when the maximum power limit is reached.
     */
    MAXIMUM_POWER_LIMIT_REACHED(1 << 4),
    /**
     * Set when the minimum power limit is reached.
     */
    MINIMUM_POWER_LIMIT_REACHED(1 << 5);

    private final long value;

    private PowerStatusFlag(long value) {
        this.value = value;
    }

    /**
     * Gets the EnumSet of all the flags contained in the input bit set.
     * Unrecognized bits cause {@link #UNRECOGNIZED_FLAG_PRESENT} to be added.
     * 
     * @param valueBitSet
     *            Status flag bit set
     * @return EnumSet of PowerStatusFlags
     */
    public static EnumSet<PowerStatusFlag> fromBits(long valueBitSet) {
        // Starts empty, so an input of 0 yields an empty set.
        EnumSet<PowerStatusFlag> flagSet = EnumSet.noneOf(PowerStatusFlag.class);
        // Each recognized bit is subtracted once it is found. Any remainder therefore consists
        // only of bits no flag covers.
        for (PowerStatusFlag valEnum : values()) {
            long valEnumRawVal = valEnum.getValue();
            // Every flag is a single bit, so this checks whether that bit is set in the input.
            if ((valEnumRawVal & valueBitSet) == valEnumRawVal) {
                flagSet.add(valEnum);
                valueBitSet -= valEnumRawVal;
            }
        }
        // Example: 70 contains 2 and 4, leaving 64, so UNRECOGNIZED_FLAG_PRESENT is added. An
        // input of 38 (2+4+32) leaves 0, so it is not added. Raw bit 0 also maps to
        // UNRECOGNIZED_FLAG_PRESENT, because that constant's value is 1.
        if (valueBitSet != 0) {
            flagSet.add(PowerStatusFlag.UNRECOGNIZED_FLAG_PRESENT);
        }
        return flagSet;
    }

    /**
     * Gets the raw value associated with this Enum.
     * 
     * @return Raw Status flag bit
     */
    public long getValue() {
        return value;
    }
}
