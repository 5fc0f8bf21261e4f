package com.dsi.ant.plugins.antplus.pcc;

/**
 * Receives geocache data together with the channel it arrived on.
 */
public interface GeocacheDataListener {
    /**
     * Event Raised when a new GeocacheDeviceData object is received.
     * 
     * @param channel
     *            The Channel on which this data came in on.
     * @param geocacheData
     *            The received geocache data.
     */
    public void onGeocacheData(AntChannel channel, AntPlusGeocachePcc.GeocacheDeviceData geocacheData);
}
