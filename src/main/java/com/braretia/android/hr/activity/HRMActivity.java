/*
 * Shows the live state of a Bluetooth heart-rate monitor and connects to it through a bound
 * service. Views are set up right after binding; HrServiceConnection stores the service and
 * registers HrValuesCallback, which writes readings into the package-visible fields.
 * HeartRateRefresher, posted on the handler every second between onResume and onPause, copies
 * those fields into the views and the toggle. Switching the toggle on connects to a bonded device,
 * or opens DeviceListActivity for a result when none is found.
 */
package com.braretia.android.hr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.hr.DeviceInfo;
import com.braretia.android.hr.HeartRateManager;
import com.braretia.android.hr.IHRService;
import com.braretia.android.hr.IHRServiceCallback;
import com.braretia.android.ui.activity.pro.R;

public class HRMActivity extends SherlockActivity {

	IHRService service = null;
	private ToggleButton enableToggle = null;
	TextView pairedView = null;
	TextView statusView = null;
	TextView heartRateView = null;
	TextView batteryView = null;
	int batteryLevel;
	int heartRate;
	double distance;
	double speed;
	double altitude;
	int caloriesBurned;
	/**
	 * Indexes SensorConnection.statusStrings in the refresher; states 1 and 2 keep the toggle on.
	 */
	int connectionState;
	long lastUpdateTime;
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
		
		setContentView(R.layout.connection);
		handler = new Handler();
		setUpViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		release();
	}

	private Runnable refreshTask = new HeartRateRefresher(this);
	private boolean bound;

	/**
	 * With no service yet it only starts binding and returns, so the address is not used on that
	 * call; a null address does nothing.
	 */
	private void connectDevice(String hAddress) {
		if (hAddress != null) {
			try {
				if (service == null) {
					bindHrService();
				} else {
					service.connect(hAddress);
				}
			} catch (RemoteException ex) {
				Log.e("HRMActivity", "connect failed", ex);
			}
		}
	}

	private ServiceConnection connection = new HrServiceConnection(this);

	void setToggleChecked(boolean checked) {
		enableToggle.setChecked(checked);
	}

	private void setUpViews() {
		bindHrService();

		enableToggle = (ToggleButton) findViewById(R.id.zephyrEnable);
		pairedView = (TextView) findViewById(R.id.zephyrPaired);
		statusView = (TextView) findViewById(R.id.zephyrStatus);
		batteryView = (TextView) findViewById(R.id.batteryStatus);
		heartRateView = (TextView) findViewById(R.id.heartRate);
		if (connectionState == 2
				|| connectionState == 1) {
			enableToggle.setChecked(true);
		}
		// The listener is attached after the initial setChecked so that call doesn't trigger a
		// connect.
		enableToggle.setOnCheckedChangeListener(new ConnectToggleListener(this));
	}

	final void connectToPairedDevice() {
		DeviceInfo deviceInfo = HeartRateManager.findBondedDevice();
		if (deviceInfo != null) {
			pairedView.setText(deviceInfo.getName());
			connectDevice(deviceInfo.getAddress());
		} else {
			Intent serverIntent = new Intent(this, DeviceListActivity.class);
			// Request code 1 comes back to onActivityResult, which connects to the chosen address.
			startActivityForResult(serverIntent,
					1);
		}
	}

	IHRServiceCallback callback = new HrValuesCallback(this);

	private void bindHrService() {
		bindService(new Intent(IHRService.class.getName()).setPackage(getPackageName()), connection,
				Context.BIND_AUTO_CREATE);
		// Lets unbindHrService skip unbindService when nothing was bound.
		bound = true;
		Log.i("HRMActivity", "Binding.");
	}

	private void unbindHrService() {
		if (!bound) {
			return;
		}
		// The callback is unregistered only once the connection has delivered the service; a
		// remote failure is ignored so unbinding still happens.
		if (service != null) {
			try {
				service.unregisterCallback(callback);
			} catch (RemoteException ex) {
			}
		}
		unbindService(connection);
		bound = false;
		Log.i("HRMActivity", "Unbinding.");
	}

	protected void release() {
		unbindHrService();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				String address = data.getExtras().getString(
						DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				try {
					connectDevice(address);
				} catch (Exception ex) {

				}
			}
			break;
		// On success the paired-device connection is retried; otherwise a toast is shown and the
		// toggle is turned back off.
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				connectToPairedDevice();
			} else {
				Log.d("HRMActivity", "BT not enabled");
				Toast.makeText(this, R.string.bt_not_enabled_leaving,
						Toast.LENGTH_SHORT).show();
				setToggleChecked(false);
			}
		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
                
            case android.R.id.home:            	
    			finish();
    			result = true;
                break;                
        }
        if (!result) {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(refreshTask);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first refresh runs one second after resuming; onPause removes it so the
		// self-rescheduling refresher stops while the screen is hidden.
		handler.postDelayed(refreshTask, 1000);
	}
}
