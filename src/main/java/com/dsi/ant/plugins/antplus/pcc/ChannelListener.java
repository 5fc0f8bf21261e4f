package com.dsi.ant.plugins.antplus.pcc;

/**
 * Interface for retrieving a handle on channel instances.
 */
public interface ChannelListener {
    /**
     * Called with a channel instance.
     * 
     * @param channelParam
     *            The channel instance.
     */
    void onChannel(AntChannel channelParam);
}
