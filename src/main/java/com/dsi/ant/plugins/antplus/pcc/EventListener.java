/*
 * Callback that is handed one ValueEvent each time an event occurs.
 */
package com.dsi.ant.plugins.antplus.pcc;

import com.dsi.ant.plugins.antplus.pcc.events.ValueEvent;

public interface EventListener
{
    public abstract void onEvent(ValueEvent stateEvent);
}
