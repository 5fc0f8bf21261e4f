package com.braretia.android.antplus;

/**
 * connectionType is one of AntPlusManager's type constants 0-3. Read its state from
 * connectionStates.
 */
public interface AntPlusStatusListener {
	public  void onDataUpdated(int connectionType);
	public  void onConnectionChanged(int connectionType); // connecting, failed or connected
}
