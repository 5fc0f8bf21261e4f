/*
 * Builds the ANT+ settings screen in code, with four categories: heart rate, footpod, bike speed
 * and bike cadence. Each category starts with a pairing entry that opens its device activity and
 * adds an enable checkbox. Heart rate also carries the alarm toggle and trigger, and bike speed
 * also carries the wheel size. All values persist in the shared preferences file "prefs". The
 * alarm trigger's enabled state is set once from PreferenceStore, and later changes go through
 * AntPlusToggleListener.
 */
package com.braretia.android.ui.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.nortanor.widget.preference.NumericPreference;
import com.nortanor.widget.preference.WheelSizePreference;
import com.braretia.android.PreferenceStore;
import com.braretia.android.antplus.activity.BikeActivity;
import com.braretia.android.antplus.activity.BikeCadenceActivity;
import com.braretia.android.antplus.activity.FootpodActivity;
import com.braretia.android.antplus.activity.HeartRateActivity;
import com.braretia.android.ui.activity.pro.R;

public class AntPlusFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final PreferenceManager mgr=getPreferenceManager();
		// The file name must be set before the screen is built so every keyed preference below
		// binds to "prefs", the same file the other settings fragments use.
		mgr.setSharedPreferencesName("prefs");
        final PreferenceScreen scr=mgr.createPreferenceScreen(getActivity());
        setPreferenceScreen(scr);

        // Heart Rate
        final PreferenceCategory categoryHR = new PreferenceCategory(getActivity());
        categoryHR.setTitle(R.string.ant_plus_heart_rate_connection);
        scr.addPreference(categoryHR);
        
        // A PreferenceScreen with an intent launches HeartRateActivity when tapped instead of
        // opening a nested screen. It has no key, so nothing is stored for it.
        final PreferenceScreen pairingHR = getPreferenceManager().createPreferenceScreen(getActivity());
        pairingHR.setIntent(new Intent(getActivity(), HeartRateActivity.class));
        pairingHR.setTitle(R.string.ant_plus_connection);
        pairingHR.setSummary(R.string.ant_plus_connection_set_up);            
        categoryHR.addPreference(pairingHR);

        final CheckBoxPreference antPlusHR = new CheckBoxPreference(getActivity());
        antPlusHR.setKey("useAntPlusHeartRate");
        antPlusHR.setTitle(R.string.ant_plus_enabled);
        antPlusHR.setSummary(R.string.use_ant_plus_summary);
        categoryHR.addPreference(antPlusHR);

        // HR Alarm
        final CheckBoxPreference hrAlarm = new CheckBoxPreference(getActivity());
        // HeartRateFragment uses the same keys, "useHeartRateAlarm" and "heartRateAlarm", for its
        // alarm controls, so both screens edit one stored pair of values.
        hrAlarm.setKey("useHeartRateAlarm");
        hrAlarm.setTitle(R.string.settings_hr_alarm);
        categoryHR.addPreference(hrAlarm);

        final NumericPreference hrAdapter = new NumericPreference(getActivity(), 80, 220, 3, "BPM");
        hrAdapter.setKey("heartRateAlarm");
        hrAdapter.setTitle(R.string.settings_heart_rate_trigger);
        categoryHR.addPreference(hrAdapter);
        
        // The trigger is enabled exactly when the alarm flag is on. This holds only at creation;
        // AntPlusToggleListener is given hrAdapter to update it when the checkbox changes.
        if( PreferenceStore.isUseHeartRateAlarm(getActivity())) {
        	hrAdapter.setEnabled(true);
        }
        else {
        	hrAdapter.setEnabled(false);
        }

        final OnPreferenceChangeListener hrocl = new AntPlusToggleListener(this,hrAdapter);
        hrAlarm.setOnPreferenceChangeListener(hrocl);	
		
        // Footpod
		final PreferenceCategory categoryFootPod = new PreferenceCategory(getActivity());
        categoryFootPod.setTitle(R.string.ant_plus_footpod_connection);
        scr.addPreference(categoryFootPod);

        final PreferenceScreen pairingFP = getPreferenceManager().createPreferenceScreen(getActivity());
        // Same pattern as the heart rate pairing entry: tapping opens FootpodActivity, and the
        // checkbox below stores its on/off state under "useAntPlusFootpod".
        pairingFP.setIntent(new Intent(getActivity(), FootpodActivity.class));
        pairingFP.setTitle(R.string.ant_plus_connection);
        pairingFP.setSummary(R.string.ant_plus_connection_set_up);            
		categoryFootPod.addPreference(pairingFP);

        final CheckBoxPreference useFootpod = new CheckBoxPreference(getActivity());
        useFootpod.setKey("useAntPlusFootpod");
        useFootpod.setTitle(R.string.ant_plus_enabled);
        categoryFootPod.addPreference(useFootpod);
        
        // Bike Speed
        final PreferenceCategory categoryBike = new PreferenceCategory(getActivity());
        categoryBike.setTitle(R.string.ant_plus_bike_connection);
        scr.addPreference(categoryBike);

        final PreferenceScreen pairingBike = getPreferenceManager().createPreferenceScreen(getActivity());
        pairingBike.setIntent(new Intent(getActivity(), BikeActivity.class));
        pairingBike.setTitle(R.string.ant_plus_connection);
        pairingBike.setSummary(R.string.ant_plus_connection_set_up);            
		categoryBike.addPreference(pairingBike);

        final CheckBoxPreference useBike = new CheckBoxPreference(getActivity());
        useBike.setKey("useAntPlusBike");
        useBike.setTitle(R.string.ant_plus_enabled);
        categoryBike.addPreference(useBike);
        
		// Writes back whatever circumference PreferenceStore currently reports before the
		// wheel-size preference is created. That way the stored value matches the getter when
		// "wheelCircum" is read.
		PreferenceStore.setWheelCircumference(PreferenceStore.getWheelCircumference(getActivity()), getActivity());
        // The constructor arguments 3000 and "MM" are interpreted by WheelSizePreference itself;
        // the value is stored under "wheelCircum".
        final WheelSizePreference bikeWheel = new WheelSizePreference(getActivity(), 3000, "MM");
        bikeWheel.setKey("wheelCircum");
        bikeWheel.setTitle(R.string.ant_plus_wheel_size);
        categoryBike.addPreference(bikeWheel);            
        		
        // Bike Cadence
        final PreferenceCategory categoryBikeCadence = new PreferenceCategory(getActivity());
        categoryBikeCadence.setTitle(R.string.ant_plus_bike_cadence_connection);
        scr.addPreference(categoryBikeCadence);

        final PreferenceScreen pairingBC = getPreferenceManager().createPreferenceScreen(getActivity());
        // Tapping opens BikeCadenceActivity, and enablement is stored separately under
        // "useAntPlusBikeCadence".
        pairingBC.setIntent(new Intent(getActivity(), BikeCadenceActivity.class));
        pairingBC.setTitle(R.string.ant_plus_connection);
        pairingBC.setSummary(R.string.ant_plus_connection_set_up);            
        categoryBikeCadence.addPreference(pairingBC);

        final CheckBoxPreference useBikeCadence = new CheckBoxPreference(getActivity());
        useBikeCadence.setKey("useAntPlusBikeCadence");
        useBikeCadence.setTitle(R.string.ant_plus_enabled);
		categoryBikeCadence.addPreference(useBikeCadence);        		
	}

	
}
