package com.braretia.android.antplus;

class FootpodStateListener implements com.dsi.ant.plugins.antplus.pccbase.f {
	final FootpodConnection footpod;
	
	FootpodStateListener(FootpodConnection footpod) {
		this.footpod = footpod;
	}
	
	/**
	 * On DEAD the channel is cleared, then the sink is told the footpod disconnected.
	 */
	public void a(com.dsi.ant.plugins.antplus.pcc.a.d result) {	
		footpod.connectionStatus = footpod.channel.g() + ": " + result;
		if (result == com.dsi.ant.plugins.antplus.pcc.a.d.DEAD) {
			footpod.channel = null;
			footpod.eventSink.onDisconnected(AntPlusManager.FOOTPOD);
		}
	}
}
