/*
 * Builds the heart-rate connection settings in code. The Bluetooth Smart switch is enabled or
 * disabled by a device check of BLE hardware, manufacturer and SDK level, overridable by the
 * "forceEnableBle" flag. A pairing entry is pointed either at the BLE device activity or at the
 * classic HRM activity, and is disabled when neither applies. These choices are made once at
 * creation from stored values. Later switch changes are left to HeartRateSummaryListener, which is
 * given the pairing entry. Connection options and the heart-rate alarm follow, with the alarm
 * trigger tied to its checkbox through HeartRateToggleListener.
 */
package com.braretia.android.ui.activity.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.nortanor.widget.preference.NumericPreference;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ble.activity.BLEDeviceActivity;
import com.braretia.android.hr.activity.HRMActivity;
import com.braretia.android.manager.LegacyDeviceConnection;
import com.braretia.android.ui.activity.pro.R;

public class HeartRateFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        final PreferenceManager mgr=getPreferenceManager();
        mgr.setSharedPreferencesName("prefs");
        final PreferenceScreen scr=mgr.createPreferenceScreen(getActivity());
        setPreferenceScreen(scr);
        
        final PreferenceCategory bluetoothCategory = new PreferenceCategory(getActivity());
        bluetoothCategory.setTitle(R.string.bluetooth_connection);
        scr.addPreference(bluetoothCategory);
        
    	final PackageManager pm = getActivity().getPackageManager();
    	// FEATURE_BLUETOOTH_LE reports whether the hardware supports Bluetooth Low Energy at all.
    	boolean bleSupport = pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);    
    	final boolean isSamsung = "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    	final boolean isSdkSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    	// A device passes if its maker is Samsung, compared case-insensitively, or it runs KitKat
    	// (API 19) or later. For example, a non-Samsung phone on API 18 fails.
    	final boolean isBleDeviceSupported = isSamsung || isSdkSupported;

    	// The flag is set by the experimental checkbox in AdvancedFragment.
    	boolean forceEnableBle = PreferenceStore.getBooleanPreference(getActivity(), "forceEnableBle", "");
    	
    	final SwitchPreference useBluetoothSmart = new SwitchPreference(getActivity());
        useBluetoothSmart.setKey("bluetoothSmart");
        useBluetoothSmart.setTitle(R.string.bluetooth_smart);
        // Without BLE hardware the switch is disabled whatever the force flag says. With hardware
        // on a failing device, the flag decides between an experimental summary and a disabled
        // switch. Passing devices keep the switch enabled with no summary set here.
        if (!bleSupport ) {
            useBluetoothSmart.setEnabled(false);
            useBluetoothSmart.setSummary(R.string.bluetooth_smart_not_supported);
        } 
        else if (!isBleDeviceSupported) {
        	if( forceEnableBle ) {
        		useBluetoothSmart.setSummary(R.string.bluetooth_smart_experimental);
        	}
        	else {
        		useBluetoothSmart.setSummary(R.string.bluetooth_smart_not_samsung);
        		useBluetoothSmart.setEnabled(false);
        	}
        }
        bluetoothCategory.addPreference(useBluetoothSmart);

        final PreferenceScreen pairing = getPreferenceManager().createPreferenceScreen(getActivity());
        pairing.setTitle(R.string.bluetooth_connection);
        pairing.setSummary(R.string.bluetooth_connection_set_up);		
        bluetoothCategory.addPreference(pairing);
       
        final OnPreferenceChangeListener bluetoothCl = new HeartRateSummaryListener(this,pairing);
        useBluetoothSmart.setOnPreferenceChangeListener(bluetoothCl);
        
        // BLEDeviceActivity is chosen only when the stored switch is on and the same support test
        // passes. For example, a stored "on" on hardware without BLE falls through to the legacy
        // branch.
        if (PreferenceStore.getBooleanPreference(getActivity(), "bluetoothSmart", "0") && bleSupport && (isBleDeviceSupported || forceEnableBle) ) {
			pairing.setSummary(R.string.bluetooth_smart_summary_on);
			pairing.setIntent(new Intent(getActivity(), BLEDeviceActivity.class));
        } 
        else {
        	// When neither BLE nor the legacy connection applies, the pairing entry stays visible
        	// but disabled, with a summary giving the requirement.
        	if(LegacyDeviceConnection.isSdkSupported()){
        		pairing.setSummary(R.string.bluetooth_smart_summary_off);
        		pairing.setIntent(new Intent(getActivity(), HRMActivity.class));
        	}
        	else {
				pairing.setEnabled(false);
				pairing.setSummary(R.string.requires_android_2);
        	}
        }

        
        ///////////////////////////
        // Other bluetooth settings
        ///////////////////////////
        final PreferenceCategory otherBluetoothCategory = new PreferenceCategory(getActivity());
        otherBluetoothCategory.setTitle(R.string.connection_settings);
        scr.addPreference(otherBluetoothCategory);

        final CheckBoxPreference autoStartHrm = new CheckBoxPreference(getActivity());
        autoStartHrm.setKey("autoStartHRM");
        autoStartHrm.setTitle(R.string.auto_start_bluetooth);
        autoStartHrm.setSummary(R.string.when_starting_activity);
        otherBluetoothCategory.addPreference(autoStartHrm);
        
        
        final CheckBoxPreference useInsecureBluetooth = new CheckBoxPreference(getActivity());
        useInsecureBluetooth.setKey("useInsecureBluetooth");
        useInsecureBluetooth.setTitle(R.string.use_insecure_bluetooth);
        useInsecureBluetooth.setSummary(R.string.use_insecure_bluetooth_desc);
        otherBluetoothCategory.addPreference(useInsecureBluetooth);
        
        ////////////
        // HR Alarm
        ////////////
        final PreferenceCategory hrCategory = new PreferenceCategory(getActivity());
        hrCategory.setTitle(R.string.settings_heart_rate_alarm);	
        scr.addPreference(hrCategory);

        final CheckBoxPreference hra=new CheckBoxPreference(getActivity());
        // These keys match the alarm controls in AntPlusFragment, so toggling either screen
        // changes the same stored values.
        hra.setKey("useHeartRateAlarm");
        hra.setTitle(R.string.settings_hr_alarm);
        hrCategory.addPreference(hra);

        final NumericPreference npa=new NumericPreference(getActivity(), 80, 220, 3, "BPM");
        npa.setKey("heartRateAlarm");
        npa.setTitle(R.string.settings_heart_rate_trigger);
        hrCategory.addPreference(npa);
        
        // The trigger's enabled state mirrors the alarm flag only at creation;
        // HeartRateToggleListener is handed npa to update it afterwards.
        if( PreferenceStore.isUseHeartRateAlarm(getActivity())) {
        	npa.setEnabled(true);
        }
        else {
        	npa.setEnabled(false);
        }
        final OnPreferenceChangeListener ocl=new HeartRateToggleListener(this,npa);
        hra.setOnPreferenceChangeListener(ocl);
        
        
	}
}
