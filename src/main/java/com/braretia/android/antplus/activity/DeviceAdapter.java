/*
 * Binds the activity's device list to rows that each hold a name and a connect button. A row's
 * button reflects its device's state code; when tapped, it passes the device to the activity's
 * connectDevice through DeviceClickListener. refresh is called after the list or any state
 * changes.
 */
package com.braretia.android.antplus.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.braretia.android.antplus.AntPlusManager;
import com.braretia.android.ui.activity.pro.R;

import java.util.ArrayList;

public class DeviceAdapter extends ArrayAdapter {
	private ArrayList devices;
	AntPlusActivity activity;

	private LayoutInflater inflater;

	public DeviceAdapter(AntPlusActivity theActivity, ArrayList routes) {
		// Resource id 0 is passed because getView inflates its own row layout and never uses the
		// superclass one.
		super(theActivity, 0, routes);
		inflater = LayoutInflater.from(theActivity);
		activity = theActivity;
		devices = routes;
	}

	public void refresh() {
		notifyDataSetChanged();
		Log.i("DeviceViewAdapter", "refresh, now " + devices.size() + " devices");
	}
	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder = null;
		// A recycled row keeps its DeviceViewHolder in the tag, so views are looked up only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ant_device_item, null);
			holder = new DeviceViewHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.deviceName);
			holder.connectButton = (Button)convertView.findViewById(R.id.connectDevice);
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder)convertView.getTag();
		}
		AntDevice device = (AntDevice)devices.get(position);
		holder.nameView.setText(device.getName());
		holder.nameView.setTextColor(Color.WHITE);
		// State 0 shows an enabled connect button; any other code disables the button and shows
		// AntPlusManager.statusMessages for that code.
		if (device.getState() == 0) {
			holder.connectButton.setEnabled(true);
			holder.connectButton.setText(R.string.ant_plus_connect);
		}
		else {
			holder.connectButton.setEnabled(false);
			holder.connectButton.setText(AntPlusManager.statusMessages[device.getState()]);
		}
		// Set on every bind, because a recycled button may have belonged to another device.
		holder.connectButton.setOnClickListener(new DeviceClickListener(this, device));
		return convertView;
	}
}
