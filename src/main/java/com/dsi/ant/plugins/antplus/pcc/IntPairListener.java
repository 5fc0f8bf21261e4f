package com.dsi.ant.plugins.antplus.pcc;

/**
 * Interface for receiving two integer values.
 */
public interface IntPairListener {
    /**
     * Tuple pairing two integer values.
     * 
     * @param cumulativeTotal1
     *            The first value.
     * @param cumulativeTotal2
     *            The second value.
     */
    public void onIntPair(int cumulativeTotal1, int cumulativeTotal2);
}
