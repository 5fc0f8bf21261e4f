/*
 * Builds the personal settings screen in code: sex, weight and age first, then a heart-rate zone
 * category and a week-start category. Values persist in the shared preferences file "prefs" under
 * the keys set here. The zone category links to a help activity. Its Karvonen checkbox controls
 * whether the max and rest heart-rate fields are editable, set once from PreferenceStore at
 * creation and afterwards by PersonalPairToggleListener, which receives both fields.
 */
package com.braretia.android.ui.activity.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.nortanor.widget.preference.NumericPreference;
import com.braretia.android.PreferenceStore;
import com.braretia.android.hr.activity.HeartRateHelpActivity;
import com.braretia.android.ui.WeightRangeAdapter;
import com.braretia.android.ui.activity.pro.R;

public class PersonalFragment extends PreferenceFragment {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("PersonalFragment", "onCreate");
        final PreferenceManager mgr=getPreferenceManager();
        mgr.setSharedPreferencesName("prefs");
        final PreferenceScreen scr=mgr.createPreferenceScreen(getActivity());
        setPreferenceScreen(scr);
        final Resources res = getResources();

        // Sex
        final String[] s = { res.getString(R.string.male), res.getString(R.string.female) };
        // Entry values pair with the localized labels by index, so the stored value is the code
        // "M" or "F", not the translated word.
        final String[] sn = { "M", "F" };
        final ListPreference sp = new ListPreference(getActivity());
        sp.setEntries(s);
        sp.setEntryValues(sn);
        sp.setDialogTitle(R.string.sex);
        sp.setKey("userSex");
        sp.setTitle(R.string.sex);
        sp.setSummary(R.string.weight_desc);
        // The default applies only when "userSex" has no stored value yet.
        sp.setDefaultValue("M");
        scr.addPreference(sp);

        // Weight
        final WeightRangeAdapter wa = new WeightRangeAdapter(getActivity(), 40, 200, 8, res.getString(R.string.weight));
        wa.setDialogTitle(R.string.weight);
        wa.setKey("userWeight2");
        wa.setTitle(R.string.weight);
        wa.setSummary(R.string.weight_desc);
        scr.addPreference(wa);

        // Age
        final NumericPreference aa = new NumericPreference(getActivity(), 15, 99, 2, res.getString(R.string.age));
        aa.setDialogTitle(R.string.age);
        aa.setKey("userAge2");
        aa.setTitle(R.string.age);
        aa.setSummary(R.string.age_desc);
        scr.addPreference(aa);

        /////////////////////////////////////////////////////////////////////
        // Heart Rate Zone category
        /////////////////////////////////////////////////////////////////////
        final PreferenceCategory hrZoneCategory = new PreferenceCategory(getActivity());
        hrZoneCategory.setTitle(R.string.settings_heart_rate_zones);
        scr.addPreference(hrZoneCategory);
        
        // Help
        final PreferenceScreen hrzHelpScreen = getPreferenceManager().createPreferenceScreen(getActivity());
        // Has no key; tapping opens HeartRateHelpActivity and stores nothing.
        hrzHelpScreen.setIntent(new Intent(getActivity(), HeartRateHelpActivity.class));
        hrzHelpScreen.setTitle(R.string.help_title_heart_rate_zones);            
        hrZoneCategory.addPreference(hrzHelpScreen);

        // Use Karvonen
        final CheckBoxPreference useKarvonen = new CheckBoxPreference(getActivity());
        useKarvonen.setKey("useKarvonen");
        useKarvonen.setTitle(R.string.settings_use_karvonen);
        useKarvonen.setSummary(R.string.settings_use_karvonen_desc);
        hrZoneCategory.addPreference(useKarvonen);

        // Max HR
        final NumericPreference max = new NumericPreference(getActivity(), 130, 220, 3, "BPM");
        max.setKey("maxHeartRate");
        max.setTitle(R.string.settings_max_heart_rate);
        max.setSummary(R.string.settings_only_if_you_know_it);
        hrZoneCategory.addPreference(max);

        // Rest HR
        final NumericPreference rest = new NumericPreference(getActivity(), 30, 100, 3, "BPM");
        rest.setKey("restHeartRate");
        rest.setTitle(R.string.settings_rest_heart_rate);
        rest.setSummary(R.string.settings_only_if_you_know_it);
        hrZoneCategory.addPreference(rest);
        
        // Max and rest are enabled together or not at all, mirroring the Karvonen flag at
        // creation.
        if( PreferenceStore.isUseKarvonen(getActivity())) {
        	max.setEnabled(true);
        	rest.setEnabled(true);
        }
        else {
        	max.setEnabled(false);
        	rest.setEnabled(false);
        }

        // The listener is given both fields so one checkbox change can update the pair.
        final OnPreferenceChangeListener ocl = new PersonalPairToggleListener(this,max,rest);
        useKarvonen.setOnPreferenceChangeListener(ocl);
   
        /////////////////////////////////////////////////////////////////////
        // Week Days
        /////////////////////////////////////////////////////////////////////
        final PreferenceCategory weekDays = new PreferenceCategory(getActivity());
        weekDays.setTitle(R.string.week_start_day);
        scr.addPreference(weekDays);
        
        // Monday or Sunday start
        final int[] resArry = {R.string.start_sunday, R.string.start_monday };
		PreferenceStore.getWeekStartDayIndex(getActivity());
		// The labels are built in resArry order so that index 0 pairs with "sunday" and index 1
		// with "monday". The stored "weekStartDay" value is therefore the lowercase day name.
		String[] arry1 = new String[ resArry.length ];
		for ( int ii=0 ; ii < resArry.length ; ii++) {
            arry1[ii] = res.getString(resArry[ii]);
		}
		String[] arry2 = { "sunday", "monday" };
        final ListPreference weekStartDay = new ListPreference(getActivity());
        weekStartDay.setEntries(arry1);
        weekStartDay.setEntryValues(arry2);
        weekStartDay.setDialogTitle(R.string.week_start_day);
        weekStartDay.setKey("weekStartDay");
        weekStartDay.setTitle(R.string.week_start_day);
        weekDays.addPreference(weekStartDay);
	}
}
