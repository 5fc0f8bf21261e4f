/*
 * Callback receiving a Sample together with its accompanying ValueEvent.
 */
package com.dsi.ant.plugins.antplus.pcc;

import com.dsi.ant.plugins.antplus.pcc.events.ValueEvent;

public interface SamplePairListener
{
    public abstract void onSamplePair(Sample samplePair, ValueEvent returnedStateEvent);
}
