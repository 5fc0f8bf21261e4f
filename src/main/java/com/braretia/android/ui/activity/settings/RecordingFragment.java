/*
 * Preference fragment, built in code, for one profile's recording options: units, keeping the
 * screen awake and the heart-rate sensor data toggle. onCreate first picks the shared preferences
 * file from the "profile" argument, then calls buildPreferences, which must come second because it
 * binds the preference manager to that file name. Units changes go through RecordingValueListener.
 * applyUnitsChange starts a sync when credentials exist and passes the units value to the track
 * manager's lap count.
 */
package com.braretia.android.ui.activity.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.braretia.android.PreferenceStore;
import com.braretia.android.tasks.SyncTask;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.ServiceLocator;

public class RecordingFragment extends PreferenceFragment {
	String sharedPrefsName;
	/**
	 * 0 selects the global "prefs" file. Any other value selects "prefs" plus the id, and a value
	 * above 0 also adds the id to the screen title.
	 */
	int profileId = 0;

	public RecordingFragment() {
		Log.i("RecordingFragment", "RecordingFragment constructor");
	}

	@SuppressWarnings("deprecation")
	protected void buildPreferences() {
		Log.i("RecordingFragment", "onCreate");
		// Must precede creating the preferences so that keys like "unitsNew" and "keepAwake" are
		// stored in this profile's file. With profileId 2 that file is "prefs2".
		getPreferenceManager().setSharedPreferencesName(sharedPrefsName);

		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(
				getActivity());
		setPreferenceScreen(screen);
		if(profileId>0){
			screen.setTitle(getResources().getString(R.string.profile)+" "+profileId);
		}

		Resources res = getResources();
		String units[] = { res.getString(R.string.metric_units),
				res.getString(R.string.imperial_units),
				res.getString(R.string.nautical_units) };
		// Stored values aligned by index with the localized labels above; picking the first label
		// stores "metric".
		String values[] = { "metric", "imperial", "nautical" };

		ListPreference units_preference = new ListPreference(getActivity());
		units_preference.setEntries(units);
		units_preference.setEntryValues(values);
		units_preference.setDialogTitle(R.string.units_choice);
		units_preference.setKey("unitsNew");
		units_preference.setTitle(R.string.units_choice);
		units_preference.setSummary(R.string.choose_units_desc);
		// A new profile file starts from the units PreferenceStore reports as default until the
		// user picks one.
		units_preference.setDefaultValue(PreferenceStore.getDefaultUnits());
		screen.addPreference(units_preference);
		units_preference.setOnPreferenceChangeListener(new RecordingValueListener(this));

		PreferenceCategory display_cat = new PreferenceCategory(getActivity());
		display_cat.setTitle(R.string.display);
		screen.addPreference(display_cat);

		CheckBoxPreference keep_awake = new CheckBoxPreference(getActivity());
		keep_awake.setKey("keepAwake");
		keep_awake.setTitle(R.string.display_keep_screen_awake);
		keep_awake.setSummary(R.string.display_keep_on_while_recording);
		display_cat.addPreference(keep_awake);

		PreferenceCategory hxmCat = new PreferenceCategory(getActivity());
		hxmCat.setTitle(R.string.hxm_cat);
		screen.addPreference(hxmCat);

		CheckBoxPreference disableHxmSpeedDistance = new CheckBoxPreference(getActivity());
		disableHxmSpeedDistance.setKey("disableHxmData");
		disableHxmSpeedDistance.setTitle(R.string.settings_disable_hxm_data);
		disableHxmSpeedDistance.setSummary(R.string.settings_disable_hxm_speed_distance);
		hxmCat.addPreference(disableHxmSpeedDistance);
		
	}

	/**
	 * Does nothing without a running service. A sync starts only when stored credentials exist,
	 * and the track manager, if present, receives the units int as its lap count.
	 */
	protected void applyUnitsChange(int units) {
		AppService service = ServiceLocator.getService();
		if (service != null) {
			if (PreferenceStore.getCredentials(getActivity()).hasCredentials()) {
				new SyncTask(getActivity(), service.getSessionId()).execute();
			}

			TrackManager trackManager = service.getTrackManager();
			if (trackManager != null) {
				trackManager.setLapCount(units);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(getArguments()!=null){
			// getInt returns 0 when "profile" is absent, which also selects the global "prefs"
			// file.
			profileId = getArguments().getInt("profile");
			if(profileId!=0){
				sharedPrefsName="prefs"+profileId;
			} else {
				sharedPrefsName="prefs";
			}			
		} else {
			sharedPrefsName="prefs";
		}
		
		buildPreferences();
	}
}
