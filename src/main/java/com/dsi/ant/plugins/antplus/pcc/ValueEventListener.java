/*
 * Callback that receives a ValueEvent whenever one is reported.
 */
package com.dsi.ant.plugins.antplus.pcc;

import com.dsi.ant.plugins.antplus.pcc.events.ValueEvent;

public interface ValueEventListener
{
	void onValueEvent(ValueEvent valueEvent);
}
