/*
 * Callback that receives a timestamp, device flags, the trainer data type and a speed value.
 */
package com.dsi.ant.plugins.antplus.pcc;

import java.math.BigDecimal;
import java.util.EnumSet;

public interface TrainerStatusListener {
    public void onTrainerStatus(long estTimestamp, EnumSet eventFlags, TrainerDataType dataSource,
        BigDecimal speedValue);
}
