/*
 * Base screen for choosing and connecting one ANT+ sensor, of a type each subclass gives through
 * getDeviceType. On create it registers with the shared AntPlusManager, puts the saved device in
 * the list and binds that list to a DeviceAdapter. The enable toggle starts the subclass scan,
 * whose handlers add found sensors to the shared devices list on the UI thread and report the
 * search outcome to handleRequestResult. Tapping a row's connect button calls connectDevice, and
 * the manager's onConnectionChanged callbacks copy its state code into connectionState and onto
 * the current device. The listener is removed on back, home and destroy.
 */
package com.braretia.android.antplus.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.braretia.android.PreferenceStore;
import com.braretia.android.antplus.AntPlusManager;
import com.braretia.android.antplus.AntPlusStatusListener;
import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AntPlusActivity
extends SherlockActivity
implements AntPlusStatusListener
{
    
    /**
     * Built on the same list object as devices, so a row appears by adding to devices and then
     * calling refresh.
     */
    DeviceAdapter adapter;
    AntPlusManager antPlusManager;
    // Index into AntPlusManager.statusMessages; 0 means not connected
    public int connectionState = 0;
    /**
     * The device that was chosen or loaded from preferences; its state follows connectionState
     * after manager callbacks and on resume.
     */
    AntDevice currentDevice;
    ToggleButton enableToggle = null;
    /**
     * Rows shown in the list; scan handlers change it through runnables on the UI thread, and the
     * adapter reads this same object.
     */
    ArrayList devices;
    /**
     * A single instance, reused for every toggle update posted to the UI thread.
     */
    private Runnable updateToggleRunnable = new UpdateToggleRunnable(this);
    private TextView connectionTypeView = null;
    private Button usbButton = null;
    /**
     * True from the toggle starting a scan until handleRequestResult receives the search outcome;
     * while true it blocks a second scan from starting.
     */
    boolean scanning = false;
    
    protected AntDevice loadCurrentDevice() {
        // A saved number below 1 means nothing is stored, so null is returned and the list starts
        // empty. Otherwise the name and combined flag are read under the same device type.
        final int deviceNumber = PreferenceStore.getAntPlusDeviceNumber(this, getDeviceType());
        if (deviceNumber < 1) {
            return null;
        }
        else {
            Log.i("AntPlusActivity", "found current device for " + AntPlusManager.typeNames[getDeviceType()]);
            final String deviceName = PreferenceStore.getAntPlusDeviceName(this, getDeviceType());
            final boolean combined = PreferenceStore.isAntPlusCombinedSensor(this, getDeviceType());
            return new AntDevice(deviceNumber, deviceName, combined);
        }
    }
    
    /**
     * Resets the old current device to state 0, makes this device current and saves it, and stops
     * scanning. It then clears every listed row to state 0 before asking the manager to connect by
     * id and combined flag, so no row keeps a stale status until onConnectionChanged sets the new
     * state.
     */
    protected void connectDevice(AntDevice device) {
        Log.i("AntPlusActivity", "Connecting to " + device);
        if (currentDevice != null) {
            currentDevice.setState(0);
        }
        currentDevice = device;
        saveDevice(device);
        stopScan();
        for (Iterator iterator = devices.iterator(); iterator.hasNext();)
        {
            ((AntDevice) iterator.next()).setState(0);
        }
        antPlusManager.connect(getDeviceType(), device.getId(), device.isCombined());
        adapter.refresh();
    }

    protected abstract int getDeviceType();
    /**
     * Resource id of the label shown in connectionTypeView, picked by device type from
     * AntPlusManager.connectionTitles.
     */
    protected final int getConnectionLabel() {
        return AntPlusManager.connectionTitles[getDeviceType()];
    }

    /* (non-Javadoc)
     * @see com.braretia.android.antplus.AntPlusStatusListener#onDataUpdated(int)
     */
    @Override
    public void onDataUpdated(int deviceType) {
    }

    /**
     * Called by the scan handlers when a search stops. It clears scanning and posts a toggle
     * update, so the toggle unchecks. It then maps the result onto a connection code: for example
     * OTHER_FAILURE sets 4, and DEPENDENCY_NOT_INSTALLED sets 5 and also shows the missing-plugin
     * dialog. The code goes into connectionState only; no row is updated or refreshed here.
     */
    public void handleRequestResult(RequestAccessResult result) {
        scanning = false;
        runOnUiThread(updateToggleRunnable);
        switch (result)
        {
        case SUCCESS:
            connectionState = 2;
            return;

        case CHANNEL_NOT_AVAILABLE:
            connectionState = 3;
            break;

        case OTHER_FAILURE:
            connectionState = 4;
            break;

        case DEPENDENCY_NOT_INSTALLED:
            connectionState = 5;
            AntPlusManager.showMissingPluginDialog(this);
            break;

        case USER_CANCELLED:
            connectionState = 0;
            break;

        case UNRECOGNIZED:
            connectionState = 0;
            break;
        }
    }

    /* (non-Javadoc)
     * @see com.braretia.android.antplus.AntPlusStatusListener#onConnectionChanged(int)
     */
    @Override
    public void onConnectionChanged(int deviceType) {
        // Callbacks come for each device type the manager handles, and only this screen's type is
        // acted on. Code 5 shows the missing-plugin dialog, the same code that handleRequestResult
        // uses for DEPENDENCY_NOT_INSTALLED.
        if (deviceType == getDeviceType()) {
            connectionState = antPlusManager.connectionStates[deviceType];
            if (connectionState == 5) {
                AntPlusManager.showMissingPluginDialog(this);
            }
            if (currentDevice != null) {
                Log.i(
                        "AntPlusActivity",
                        "Set current device state:"
                                + getResources().getString(
                                        AntPlusManager.statusMessages[connectionState])
                                + " for device id:" + currentDevice.getId());
                currentDevice.setState(connectionState);
            }
            // Uses runOnUiThread so the adapter refresh runs on the UI thread, whichever thread
            // delivers this callback.
            runOnUiThread(new RefreshAdapterRunnable(this));
        }
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unregisters from the manager so it stops calling into a finished screen; onDestroy and
        // the home item do the same.
        antPlusManager.removeListener(AntPlusActivity.this);
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final ActionBar actionBar = getSupportActionBar();
        
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.antplus_connection);
        antPlusManager = AntPlusManager.getInstance(this);
        antPlusManager.addListener(this);
        
        usbButton = (Button)findViewById(R.id.antusb);
        usbButton.setOnClickListener(new AntUsbClickListener(this));
        
        enableToggle = (ToggleButton)findViewById(R.id.enableConnection);
        connectionTypeView = (TextView)findViewById(R.id.connectionType);
        connectionTypeView.setText(getConnectionLabel());
        enableToggle.setOnCheckedChangeListener(new ScanToggleListener(this));

        // The list must exist before the adapter is built on it. The saved device goes in first so
        // it shows before any scan.
        devices = new ArrayList();
        currentDevice = loadCurrentDevice();
        if (currentDevice != null) {
        	devices.add(currentDevice);
        }
        adapter = new DeviceAdapter(this, devices);
        ListView deviceList = (ListView)findViewById(R.id.deviceList);
        deviceList.setAdapter(adapter);
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        antPlusManager.removeListener(this);
        stopScan();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        switch (item.getItemId())
        {
            default:
                retval = super.onOptionsItemSelected(item);
                break;
            // The action bar's up arrow unregisters and finishes the screen; every other item goes
            // to the superclass.
            case android.R.id.home:
                antPlusManager.removeListener(this);
                finish();
                break;
        }
        return retval;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the manager's state for this type so the screen matches it on return, then sets
        // the toggle from the scanning flag.
        updateConnectionState();
        runOnUiThread(updateToggleRunnable);
        
    }

    /**
     * Copies the manager's code into connectionState and onto the current device, then refreshes
     * so its button shows the matching status text.
     */
    private void updateConnectionState() {
        connectionState = antPlusManager.connectionStates[getDeviceType()];
        if (currentDevice != null) {
            currentDevice.setState(connectionState);
            Log.i("AntPlusActivity", "Set current device state, device id:"
                    + currentDevice.getId());
        }
        adapter.refresh();
    }
    
    /**
     * Subclasses open their type's search here. stopScan must cope with no scan having been
     * opened, because connectDevice and onDestroy call it unconditionally.
     */
    protected abstract void startScan();
    protected abstract void stopScan();
    
    /**
     * Stores the id, name and combined flag under this device type, the three values that
     * loadCurrentDevice reads back on the next create.
     */
    protected void saveDevice(AntDevice device) {
        PreferenceStore.setAntPlusDeviceNumber(this, device.getId(),
                getDeviceType());
        PreferenceStore.setAntPlusDeviceName(this, device.getName(),
                getDeviceType());
        PreferenceStore.setAntPlusCombinedSensor(this, device.isCombined(),
                getDeviceType());
    }

}
