/*
 * Builds the advanced settings screen in code, in three categories: GPS, tuning and experimental.
 * Every preference is added under a screen whose manager is bound to the shared preferences file
 * "prefs". Each keyed preference therefore reads and writes its value there under the key set on
 * it. States that depend on other settings are computed once from PreferenceStore at creation. The
 * auto-responsiveness checkbox gets a listener that is handed the seek bar, so that listener can
 * act on it when the checkbox changes.
 */
package com.braretia.android.ui.activity.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.PercentRangeAdapter;
import com.braretia.android.ui.SignedMetersLabels;
import com.braretia.android.ui.SpeedRangeAdapter;
import com.braretia.android.ui.activity.SeekBarPreference;
import com.braretia.android.ui.activity.pro.R;

public class AdvancedFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        final PreferenceManager mgr=getPreferenceManager();
        // The file name must be set before any preference is attached, or the keyed preferences
        // would bind to the default shared preferences file instead of "prefs".
        mgr.setSharedPreferencesName("prefs");
        final PreferenceScreen scr=mgr.createPreferenceScreen(getActivity());
        setPreferenceScreen(scr);
        final Resources res = getResources();

		final PreferenceCategory gpsCategory = new PreferenceCategory(getActivity());
		gpsCategory.setTitle(R.string.settings_gps);
		scr.addPreference(gpsCategory);

		final ListPreference pref = new ListPreference(getActivity());
		// ListPreference pairs entries with entry values by index. This order, from very poor to
		// excellent, must therefore line up with the order of PreferenceStore.signalLabels, and
		// the chosen value is stored under "threshold".
		final String[] sn = new String[7];
		sn[0] = getResources().getString(R.string.signal_very_poor);
		sn[1] = getResources().getString(R.string.signal_poor);
		sn[2] = getResources().getString(R.string.signal_weak);
		sn[3] = getResources().getString(R.string.signal_marginal);
		sn[4] = getResources().getString(R.string.signal_good);
		sn[5] = getResources().getString(R.string.signal_very_good);
		sn[6] = getResources().getString(R.string.signal_excellent);

		pref.setEntries(sn);
		pref.setEntryValues(PreferenceStore.signalLabels);
		pref.setDialogTitle(R.string.settings_satellite_threshold);
		pref.setKey("threshold");
		pref.setTitle(R.string.settings_satellite_threshold);
		pref.setSummary(R.string.settings_minimum_signal_for_tracking);
		gpsCategory.addPreference(pref);

        final CheckBoxPreference autoResponsive = new CheckBoxPreference(getActivity());
        autoResponsive.setKey("autoResponse");
        autoResponsive.setTitle(R.string.settings_auto_responsiveness);
        autoResponsive.setSummary(R.string.settings_based_on_category);
        final SeekBarPreference seekBar = new SeekBarPreference(getActivity(), null);
        seekBar.setTitle(R.string.settings_responsiveness);
        seekBar.setSummary(R.string.settings_responsiveness_desc);
        // The seek bar's initial enabled state is read once here. Later toggles of the checkbox
        // are left to AdvancedSeekBarListener, which is given the seek bar for that purpose.
        if( PreferenceStore.isAutoResponse(getActivity())) {
        	seekBar.setEnabled(false);
        }
        final OnPreferenceChangeListener ocl = new AdvancedSeekBarListener(this,seekBar);
        autoResponsive.setOnPreferenceChangeListener(ocl);
        gpsCategory.addPreference(autoResponsive);
        gpsCategory.addPreference(seekBar);
        
        final CheckBoxPreference autoStart = new CheckBoxPreference(getActivity());
        autoStart.setKey("autoStart");
        autoStart.setTitle(R.string.settings_auto_start);
        autoStart.setSummary(R.string.settings_auto_start_desc);
        gpsCategory.addPreference(autoStart);

        final ListPreference countdown = new ListPreference(getActivity());
        // The same array serves as both labels and values, so the string stored under "countdown"
        // is exactly the label the user picked.
        countdown.setEntries(PreferenceStore.countdownLabels);
        countdown.setEntryValues(PreferenceStore.countdownLabels);
        countdown.setDialogTitle(R.string.settings_countdown_start);
        countdown.setKey("countdown");
        countdown.setTitle(R.string.settings_countdown_start);
        gpsCategory.addPreference(countdown);

        final CheckBoxPreference warningSounds = new CheckBoxPreference(getActivity());
        warningSounds.setKey("warningSounds");
        warningSounds.setTitle(R.string.settings_warning_sounds);
        warningSounds.setSummary(R.string.settings_warning_sounds_desc);
        gpsCategory.addPreference(warningSounds);
        
        /////////////////////////////////////////////////////////////////////
        // Tuning category
        /////////////////////////////////////////////////////////////////////
        final PreferenceCategory tuningCategory = new PreferenceCategory(getActivity());
        tuningCategory.setTitle(R.string.tuning_cat);
        scr.addPreference(tuningCategory);
        
        // Altitude fudge
        final SignedMetersLabels altAdapter = new SignedMetersLabels(getActivity(), -75, 75, 8, res.getString(R.string.settings_altitude_offset));
        altAdapter.setDialogTitle(R.string.settings_altitude_offset);
        altAdapter.setKey("altitudeOffset");
        altAdapter.setTitle(R.string.settings_altitude_offset);
        altAdapter.setSummary(R.string.settings_altitude_offset_desc);
        tuningCategory.addPreference(altAdapter);

        // Mininum Moving Speed
        final SpeedRangeAdapter altAdapter2 = new SpeedRangeAdapter(getActivity(), 2, 7, 8, res.getString(R.string.settings_min_moving_speed));
        altAdapter2.setDialogTitle(R.string.settings_min_moving_speed);
        altAdapter2.setKey("minMovingSpeed");
        altAdapter2.setTitle(R.string.settings_min_moving_speed);
        altAdapter2.setSummary(R.string.settings_min_moving_speed_desc);
        tuningCategory.addPreference(altAdapter2);

        // Speed fudge
        final PercentRangeAdapter speedAdapter = new PercentRangeAdapter(getActivity(), -50, 50, 4, res.getString(R.string.settings_hxm_offset));
        speedAdapter.setDialogTitle(R.string.settings_hxm_offset);
        speedAdapter.setKey("speedOffset");
        speedAdapter.setTitle(R.string.settings_hxm_offset);
        speedAdapter.setSummary(R.string.settings_hxm_offset_desc);
        tuningCategory.addPreference(speedAdapter);        
       
        /////////////////////////////////////////////////////////////////////
        // Experimental category
        /////////////////////////////////////////////////////////////////////
        final PreferenceCategory exCategory = new PreferenceCategory(getActivity());
        exCategory.setTitle(R.string.experimental_cat);
        scr.addPreference(exCategory);

        // HeartRateFragment reads the "forceEnableBle" flag when deciding whether the Bluetooth
        // Smart switch stays usable on devices that fail its manufacturer or SDK check.
        final CheckBoxPreference forceEnableBle = new CheckBoxPreference(getActivity());
        forceEnableBle.setKey("forceEnableBle");
        forceEnableBle.setTitle(R.string.enable_ble_on_non_samsung);
        forceEnableBle.setSummary(R.string.bluetooth_smart_experimental);
        exCategory.addPreference(forceEnableBle);
    }
}
