package com.dsi.ant.plugins.antplus.pcc;

/**
 * Interface for sending notification of an event on a channel.
 */
public interface ChannelEventListener {
    /**
     * Called on notification of an event on a channel.
     * 
     * @param channelParam
     *            The channel the event occurred on
     * @param event
     *            The event to be passed.
     */
    public void onChannelEvent(AntChannel channelParam, long event);
}
