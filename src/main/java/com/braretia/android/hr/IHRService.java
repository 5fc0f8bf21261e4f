/*
 * Declares the binder calls a client makes on the heart-rate service: adding and removing an
 * update callback, asking for the service's process id, and connecting a strap by its address.
 */
package com.braretia.android.hr;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The heart-rate service's binder interface, bound by the action of this interface's name.
 * HRServiceStub and HRServiceProxy carry it across processes; HRServiceImpl serves it.
 */
public interface IHRService extends IInterface {

	/** The callback gets onUpdate once a second until it is unregistered. */
	void registerCallback(IHRServiceCallback cb) throws RemoteException;

	void unregisterCallback(IHRServiceCallback cb) throws RemoteException;

	/**
	 * Returns the id of the process the service runs in.
	 */
	int getPid() throws RemoteException;

	/** Connects the strap with this Bluetooth address. */
	void connect(String address) throws RemoteException;
}
