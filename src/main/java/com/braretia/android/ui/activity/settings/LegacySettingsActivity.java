/*
 * Builds the app's settings screens in code on the legacy PreferenceActivity, with no XML layouts
 * and no fragments. onCreate reads the "profile" extra and seeds stored defaults, first globally
 * and then for that profile. It then installs either the full main screen, backed by the "prefs"
 * file, or a reduced profile screen, backed by "prefs" plus the profile id. Both screens share the
 * units/display block and the voice-feedback block. The voice-feedback block stores its subscreen
 * and checkbox in fields that onActivityResult later updates. onPause asks a running AppService's
 * position manager to reload its settings.
 */
package com.braretia.android.ui.activity.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.nortanor.widget.preference.NumericPreference;
import com.braretia.android.PreferenceStore;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.manager.FeedbackManager;
import com.braretia.android.manager.LegacyDeviceConnection;
import com.braretia.android.manager.PositionManager;
import com.braretia.android.hr.activity.HRMActivity;
import com.braretia.android.tasks.SyncTask;
import com.braretia.android.ui.SignedMetersLabels;
import com.braretia.android.ui.PercentRangeAdapter;
import com.braretia.android.ui.SpeedRangeAdapter;
import com.braretia.android.ui.VolumePreference;
import com.braretia.android.ui.WeightRangeAdapter;
import com.braretia.android.ui.activity.SeekBarPreference;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.ServiceLocator;

import java.util.Locale;

public class LegacySettingsActivity extends PreferenceActivity {
	/**
	 * Set in onCreate from the "profile" intent extra and passed to every per-profile
	 * PreferenceStore call. Null or "0" selects the main screen; any other value is appended to
	 * the preferences file name, for example "prefs4".
	 */
	String profileId;
	/**
	 * Assigned by addVoiceFeedbackPrefs each time a screen is built, and enabled again by
	 * onActivityResult. It is null until onCreate has installed a screen.
	 */
	PreferenceScreen feedbackScreen;
	/**
	 * Also assigned in addVoiceFeedbackPrefs; onActivityResult checks it after a result for
	 * request code 0.
	 */
	CheckBoxPreference voiceFeedbackPref;

	/**
	 * Setting the file name to "prefs" before any preference is created and attached means every
	 * keyed preference below reads and writes that file. Order of addPreference calls is display
	 * order: person values, units/display, voice feedback, heart rate, alarm, advanced, then the
	 * profiles link.
	 */
	private PreferenceScreen buildMainScreen() {
		PreferenceManager pm = this.getPreferenceManager();
		pm.setSharedPreferencesName("prefs");
        PreferenceScreen root = pm.createPreferenceScreen(this);
        Resources resources = getResources();

		// Person prefs
		WeightRangeAdapter weightPref = new WeightRangeAdapter(this , 40, 200, 8, resources.getString(R.string.weight));
		weightPref.setDialogTitle(R.string.weight);
		// The key is the name the value is stored under; changing it leaves a previously stored
		// weight unread.
		weightPref.setKey("userWeight2");
		weightPref.setTitle(R.string.weight);
		weightPref.setSummary(R.string.weight_desc);
		root.addPreference(weightPref);

		NumericPreference agePref = new NumericPreference(this, 15, 99, 2, resources.getString(R.string.age));
		agePref.setDialogTitle(R.string.age);
		agePref.setKey("userAge2");
		agePref.setTitle(R.string.age);
		agePref.setSummary(R.string.age_desc);
		root.addPreference(agePref);

		// Labels and values are parallel arrays: choosing the label at index i stores wdValues[i].
		// So "sunday" and "monday" must stay in the same order as these two string resources.
		int[] wdKeys = { R.string.start_sunday, R.string.start_monday };
		PreferenceStore.getWeekStartDayIndex(this);
		String[] wdEntries = new String[wdKeys.length];
		for (int i = 0; i < wdKeys.length; i++) {
			wdEntries[i] = resources.getString(wdKeys[i]);

		}
		String[] wdValues = { "sunday", "monday" };
		ListPreference firstDayOfWeekPref = new ListPreference(this);
		firstDayOfWeekPref.setEntries(wdEntries);
		firstDayOfWeekPref.setEntryValues(wdValues);
		firstDayOfWeekPref.setDialogTitle(R.string.week_start_day);
		firstDayOfWeekPref.setKey("weekStartDay");
		firstDayOfWeekPref.setTitle(R.string.week_start_day);
		root.addPreference(firstDayOfWeekPref);

		// These two builders are also used by buildProfileScreen; here they run with profileId
		// null or "0", so the feedback subscreen's enabled state comes from that id.
		addUnitsPrefs(root);
		addVoiceFeedbackPrefs(root);

		PreferenceCategory hrmCat = new PreferenceCategory(this);
		hrmCat.setTitle(R.string.heart_rate_cat);
		root.addPreference(hrmCat);

		// Both branches add an entry with the same title. When the SDK check fails, the entry is
		// disabled, has no intent and explains the requirement in its summary; otherwise, tapping
		// it opens HRMActivity.
		if (!LegacyDeviceConnection.isSdkSupported()) {
			PreferenceScreen hrmDevicesScn = getPreferenceManager().createPreferenceScreen(this);
			hrmDevicesScn.setTitle(R.string.heart_rate_monitor_connection);
			hrmDevicesScn.setEnabled(false);
			hrmDevicesScn.setSummary(R.string.requires_android_2);
			hrmCat.addPreference(hrmDevicesScn);

		} else {
			PreferenceScreen hrmDevicesScn = getPreferenceManager().createPreferenceScreen(this);
			Intent intent = new Intent(this, HRMActivity.class);
			hrmDevicesScn.setIntent(intent);
			hrmDevicesScn.setTitle(R.string.heart_rate_monitor_connection);
			hrmDevicesScn.setSummary(R.string.bluetooth_connection_set_up);
			hrmCat.addPreference(hrmDevicesScn);
		}

		// Added whichever branch ran above, so the auto-start checkbox stays usable even when the
		// connection entry is disabled.
		CheckBoxPreference autoStartHRM = new CheckBoxPreference(this);
		autoStartHRM.setKey("autoStartHRM");
		autoStartHRM.setTitle(R.string.auto_start_bluetooth);
		autoStartHRM.setSummary(R.string.for_hrm_connection);
		hrmCat.addPreference(autoStartHRM);

		// PACK HEART RATE ALARM IN NEW CATEGORY
		PreferenceCategory hrmAlarmCat = new PreferenceCategory(this);
		hrmAlarmCat.setTitle(R.string.settings_heart_rate_alarm);
		root.addPreference(hrmAlarmCat);

		CheckBoxPreference useHRmonitorPref = new CheckBoxPreference(this);
		useHRmonitorPref.setKey("useHeartRateAlarm");
		useHRmonitorPref.setTitle(R.string.settings_hr_alarm);
		hrmAlarmCat.addPreference(useHRmonitorPref);

		// Heart rate alarm threshold, labelled BPM, placed right under the checkbox that switches
		// the alarm on.
		NumericPreference alarmHRPref = new NumericPreference(this, 80, 220, 3, "BPM");
		alarmHRPref.setKey("heartRateAlarm");
		alarmHRPref.setTitle(R.string.settings_heart_rate_trigger);
		hrmAlarmCat.addPreference(alarmHRPref);

		// The initial enabled state must be copied from the stored flag here, because a change
		// listener only runs when the user toggles the box. Without this step, the field would
		// open enabled even with the alarm off.
		if (PreferenceStore.isUseHeartRateAlarm(this)) {
			alarmHRPref.setEnabled(true);
		} else {
			alarmHRPref.setEnabled(false);
		}

		// The listener is handed alarmHRPref so that it has the dependent field available when the
		// checkbox changes.
		useHRmonitorPref.setOnPreferenceChangeListener(new LegacyToggleListener(this, alarmHRPref));

		addAdvancedPrefs(root);
		// The last entry carries no key and stores nothing; tapping it starts
		// ProfileSelectionSettingsActivity.
		PreferenceScreen profileSettingsScn = getPreferenceManager().createPreferenceScreen(this);
		Intent profileIntent = new Intent();
		profileIntent.setClass(this, ProfileSelectionSettingsActivity.class);
		profileSettingsScn.setIntent(profileIntent);
		profileSettingsScn.setTitle(R.string.profiles);
		root.addPreference(profileSettingsScn);

		return root;
	}

	/**
	 * Same pattern as buildMainScreen, but the file name is "prefs" followed by profileId, for
	 * example profileId "7" gives "prefs7". Only the units/display/HxM group and the
	 * voice-feedback group are offered per profile; person, heart rate, alarm, advanced and
	 * profile entries are not.
	 */
	private PreferenceScreen buildProfileScreen() {

        PreferenceManager pm = this.getPreferenceManager();
        pm.setSharedPreferencesName("prefs"+profileId);
        PreferenceScreen root = pm.createPreferenceScreen(this);
        addUnitsPrefs(root);
        addVoiceFeedbackPrefs(root);

        return root;
	}

	/**
	 * Does nothing when no AppService is registered. Otherwise it starts a SyncTask for the
	 * service's session only when stored credentials exist, and it passes lapCount to the track
	 * manager only when one exists; the two steps are independent of each other.
	 */
	protected void applyToService(int lapCount) {
		AppService svc;
		svc = ServiceLocator.getService();
		if (svc != null) {
			if(PreferenceStore.getCredentials(this).hasCredentials()){
				SyncTask syncTask = new SyncTask(this,svc.getSessionId());
				syncTask.execute();
			}
			TrackManager trackMgr = svc.getTrackManager();

			if(trackMgr!=null){
				trackMgr.setLapCount(lapCount);
			}
		}
	}

	/**
	 * Overwrites the feedbackScreen and voiceFeedbackPref fields with the objects built here. The
	 * "feedback" checkbox sits in its own category, followed by a nested subscreen that holds
	 * every detailed feedback option added below.
	 */
	protected void addVoiceFeedbackPrefs(PreferenceScreen root) {

		PreferenceCategory voiceFeedbackCat = new PreferenceCategory(this);
		voiceFeedbackCat.setTitle(R.string.voice_feedback);
		root.addPreference(voiceFeedbackCat);

		voiceFeedbackPref = new CheckBoxPreference(this);
		voiceFeedbackPref.setKey("feedback");
		voiceFeedbackPref.setTitle(R.string.voice_feedback);
		voiceFeedbackCat.addPreference(voiceFeedbackPref);

		// Attached before the subscreen exists; the listener receives this activity rather than
		// the subscreen.
		voiceFeedbackPref.setOnPreferenceChangeListener(new LegacyTtsCheckListener( this));

		feedbackScreen = getPreferenceManager().createPreferenceScreen(this);

		feedbackScreen.setKey("screen_preference");
		feedbackScreen.setTitle(R.string.configure_feedback);
		voiceFeedbackCat.addPreference(feedbackScreen);

		// The subscreen opens enabled only when feedback is stored as on for this profile.
		feedbackScreen.setEnabled(PreferenceStore.isFeedback( this, profileId));
		// Without TTS, the subscreen gets an explanatory summary and is also added directly to
		// root. It is then disabled whatever the stored flag says, overriding the line above.
		if (!FeedbackManager.isTtsAvailable()) {
			feedbackScreen.setSummary(R.string.feedback_requires_android_1_6);
			root.addPreference(feedbackScreen);
			feedbackScreen.setEnabled(false);
		}

		// Build.VERSION.SDK is a string, so it is parsed before comparing. For example, "7" adds
		// the volume preference and "8" or higher adds none; VolumePreference receives profileId.
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {

			VolumePreference volumePref = new VolumePreference(this, null, 1, profileId);
			volumePref.setTitle(R.string.feedback_voice_volume);
			volumePref.setSummary(R.string.feedback_volume_desc);
			feedbackScreen.addPreference(volumePref);
		}
		CheckBoxPreference muteMusicPref = new CheckBoxPreference(this);
		muteMusicPref.setKey("muteMusic");
		muteMusicPref.setTitle(R.string.feedback_mute_music);
		muteMusicPref.setSummary(R.string.feedback_mute_music_desc);
		feedbackScreen.addPreference(muteMusicPref);

		// The labels are built from PreferenceStore.languageKeys by looking up each code in
		// FeedbackManager.localesByCode and taking the locale's language name in the device's
		// current locale. Label j pairs with key j. If a key's lookup yields null,
		// getDisplayLanguage throws and the screen is not built.
		ListPreference languagePref = new ListPreference(this);
		String[] labels = new String[PreferenceStore.languageKeys.length];
		for (int j = 0; j < labels.length; j++) {
			labels[j] = ((Locale) FeedbackManager.localesByCode.get(PreferenceStore.languageKeys[j]))
					.getDisplayLanguage();
		}
		languagePref.setEntries(labels);
		languagePref.setEntryValues(PreferenceStore.languageKeys);
		languagePref.setDialogTitle(R.string.settings_tts_language);
		languagePref.setKey("language");
		languagePref.setTitle(R.string.settings_tts_language);
		feedbackScreen.addPreference(languagePref);

		languagePref.setOnPreferenceChangeListener(new LegacyLanguageListener(LegacySettingsActivity.this));

		// Each checkbox in this category switches one item on or off in spoken updates; every one
		// of them has its own stored key.
		PreferenceCategory includeCat = new PreferenceCategory(this);
		includeCat.setTitle(R.string.feedback_include);
		feedbackScreen.addPreference(includeCat);

		CheckBoxPreference prependAppname = new CheckBoxPreference(this);
		prependAppname.setKey("prependAppNameFeedback");
		prependAppname.setTitle(R.string.feedback_app_name);
		includeCat.addPreference(prependAppname);

		CheckBoxPreference distanceFeedback = new CheckBoxPreference(this);
		distanceFeedback.setKey("distanceFeedback");
		distanceFeedback.setTitle(R.string.feedback_distance);
		includeCat.addPreference(distanceFeedback);

		CheckBoxPreference timeFeedback = new CheckBoxPreference(this);
		timeFeedback.setKey("timeFeedback");
		timeFeedback.setTitle(R.string.feedback_time);
		includeCat.addPreference(timeFeedback);

		CheckBoxPreference currentTimeFeedback = new CheckBoxPreference(this);
		currentTimeFeedback.setKey("currentTimeFeedback");
		currentTimeFeedback.setTitle(R.string.feedback_current_time);
		includeCat.addPreference(currentTimeFeedback);

		CheckBoxPreference speedFeedback = new CheckBoxPreference(this);
		speedFeedback.setKey("speedFeedback");
		speedFeedback.setTitle(R.string.feedback_current_speed);
		includeCat.addPreference(speedFeedback);


		CheckBoxPreference avgSpeedFeedback = new CheckBoxPreference(this);
		avgSpeedFeedback.setKey("aveSpeedFeedback");
		avgSpeedFeedback.setTitle(R.string.feedback_average_speed);
		avgSpeedFeedback.setSummary(R.string.feedback_average_speed_desc);
		includeCat.addPreference(avgSpeedFeedback);

		CheckBoxPreference paceFeedback = new CheckBoxPreference(this);
		paceFeedback.setKey("paceFeedback");
		paceFeedback.setTitle(R.string.feedback_pace);
		paceFeedback.setSummary(R.string.feedback_pace_desc);
		includeCat.addPreference(paceFeedback);

		CheckBoxPreference avgPaceFeedback = new CheckBoxPreference(this);
		avgPaceFeedback.setKey("averagePaceFeedback");
		avgPaceFeedback.setTitle(R.string.feedback_average_pace);
		avgPaceFeedback.setSummary(R.string.feedback_average_pace_desc);
		includeCat.addPreference(avgPaceFeedback);

		CheckBoxPreference currentPaceFeedback = new CheckBoxPreference(this);
		currentPaceFeedback.setKey("currentPaceFeedback");
		currentPaceFeedback.setTitle(R.string.feedback_current_pace);
		currentPaceFeedback.setSummary(R.string.feedback_current_pace_desc);
		includeCat.addPreference(currentPaceFeedback);

		CheckBoxPreference caloriesFeedback = new CheckBoxPreference(this);
		caloriesFeedback.setKey("caloriesFeedback");
		caloriesFeedback.setTitle(R.string.feedback_calories);
		includeCat.addPreference(caloriesFeedback);

		CheckBoxPreference heartRateFeedback = new CheckBoxPreference(this);
		heartRateFeedback.setKey("heartRateFeedback");
		heartRateFeedback.setTitle(R.string.feedback_heart_rate);
		heartRateFeedback.setSummary(R.string.feedback_bluetooth_hrm_required);
		includeCat.addPreference(heartRateFeedback);

		CheckBoxPreference heartRateZoneFeedback = new CheckBoxPreference(this);
		heartRateZoneFeedback.setKey("heartRateZoneFeedback");
		heartRateZoneFeedback.setTitle(R.string.feedback_heart_rate_zone);
		heartRateZoneFeedback.setSummary(R.string.feedback_bluetooth_hrm_required);
		includeCat.addPreference(heartRateZoneFeedback);

		// This key has a "KEY_" prefix, unlike its neighbours; it is stored as written, so readers
		// must use the same literal.
		CheckBoxPreference heartRatePercentFeedback = new CheckBoxPreference(this);
		heartRatePercentFeedback.setKey("KEY_heartRatePercentFeedback");
		heartRatePercentFeedback.setTitle(R.string.feedback_heart_rate_percent);
		heartRatePercentFeedback.setSummary(R.string.feedback_bluetooth_hrm_required);
		includeCat.addPreference(heartRatePercentFeedback);

		CheckBoxPreference cadenceFeedback = new CheckBoxPreference(this);
		cadenceFeedback.setKey("cadenceFeedback");
		cadenceFeedback.setTitle(R.string.feedback_cadence);
		cadenceFeedback.setSummary(R.string.feedback_zephyr_hxm_required);
		includeCat.addPreference(cadenceFeedback);

		CheckBoxPreference breathingRateFeedback = new CheckBoxPreference(this);
		breathingRateFeedback.setKey("breathingRateFeedback");
		breathingRateFeedback.setTitle(R.string.feedback_breathing_rate);
		breathingRateFeedback.setSummary(R.string.feedback_zephyr_bioharness_required);
		includeCat.addPreference(breathingRateFeedback);

		CheckBoxPreference skinTempFeedback = new CheckBoxPreference(this);
		skinTempFeedback.setKey("skinTempFeedback");
		skinTempFeedback.setTitle(R.string.feedback_skin_temperature);
		skinTempFeedback.setSummary(   R.string.feedback_zephyr_bioharness_required);
		includeCat.addPreference(skinTempFeedback);

		CheckBoxPreference altitudeFeedback = new CheckBoxPreference(this);
		altitudeFeedback.setKey("altitudeFeedback");
		altitudeFeedback.setTitle(R.string.feedback_altitude);
		includeCat.addPreference(altitudeFeedback);

		CheckBoxPreference altitudeGainFeedback = new CheckBoxPreference(this);
		altitudeGainFeedback.setKey("altitudeGainFeedback");
		altitudeGainFeedback.setTitle(R.string.display_altitude_gain);
		includeCat.addPreference(altitudeGainFeedback);

		PreferenceCategory intervalsCat = new PreferenceCategory(this);
		intervalsCat.setTitle(R.string.feedback_general_interval);
		feedbackScreen.addPreference(intervalsCat);

		// Short labels are shown, while the matching entry of FeedbackManager.distanceLabels is
		// stored. The two arrays must have equal length and order, or a choice stores the wrong
		// value.
		ListPreference distanceFeedbackPref = new ListPreference(this);
		distanceFeedbackPref.setEntries(FeedbackManager.shortDistanceLabels);
		distanceFeedbackPref.setEntryValues(FeedbackManager.distanceLabels);
		distanceFeedbackPref.setDialogTitle(R.string.feedback_interval_every);
		distanceFeedbackPref.setKey("feedBackDistanceN");
		distanceFeedbackPref.setTitle(R.string.feedback_distance_interval);
		intervalsCat.addPreference(distanceFeedbackPref);

		// Same pairing rule: shortDurationLabels are shown and durationLabels are stored.
		ListPreference timeFeedbackPref = new ListPreference(this);
		timeFeedbackPref.setEntries(FeedbackManager.shortDurationLabels);
		timeFeedbackPref.setEntryValues(FeedbackManager.durationLabels);
		timeFeedbackPref.setDialogTitle(R.string.feedback_interval_every);
		timeFeedbackPref.setKey("feedBackTimeN");
		timeFeedbackPref.setTitle(R.string.feedback_time_interval);
		intervalsCat.addPreference(timeFeedbackPref);

		PreferenceCategory hrIntervalCat = new PreferenceCategory(this);
		hrIntervalCat.setTitle(R.string.feedback_heart_rate_interval);
		feedbackScreen.addPreference(hrIntervalCat);

		// The "PERIODIC_" keys differ from the include-list heart rate keys above. They are stored
		// separately, so the same item can be on in one list and off in the other.
		CheckBoxPreference periodicHRFeedback = new CheckBoxPreference(this);
		periodicHRFeedback.setKey("PERIODIC_heartRateFeedback");
		periodicHRFeedback.setTitle(R.string.feedback_heart_rate);
		periodicHRFeedback.setSummary(R.string.feedback_bluetooth_hrm_required);
		hrIntervalCat.addPreference(periodicHRFeedback);

		CheckBoxPreference periodicHRPercentFeedback = new CheckBoxPreference(this);
		periodicHRPercentFeedback.setKey("PERIODIC_heartRatePercentFeedback");
		periodicHRPercentFeedback.setTitle(R.string.feedback_heart_rate_percent);
		periodicHRPercentFeedback.setSummary(R.string.feedback_bluetooth_hrm_required);
		hrIntervalCat.addPreference(periodicHRPercentFeedback);

		// Interval for the periodic heart rate items above. shortHeartRateLabels are shown and
		// heartRateLabels are stored, index for index.
		ListPreference bpmTimeFeedbackPref = new ListPreference(this);
		bpmTimeFeedbackPref.setEntries(FeedbackManager.shortHeartRateLabels);
		bpmTimeFeedbackPref.setEntryValues(FeedbackManager.heartRateLabels);
		bpmTimeFeedbackPref.setDialogTitle(R.string.feedback_interval_every);
		bpmTimeFeedbackPref.setKey("bpmTimeFeedback");
		bpmTimeFeedbackPref.setTitle(R.string.feedback_time_interval);
		hrIntervalCat.addPreference(bpmTimeFeedbackPref);

		PreferenceCategory hrZoneCat = new PreferenceCategory(this);
		hrZoneCat.setTitle(R.string.feedback_heart_rate_zone);
		feedbackScreen.addPreference(hrZoneCat);

		CheckBoxPreference heartRateChanged = new CheckBoxPreference(this);
		heartRateChanged.setKey("heartRateZoneChangedFeedback");
		heartRateChanged.setTitle(R.string.feedback_zone_feedback);
		heartRateChanged.setSummary(R.string.feedback_when_you_change_zone);
		hrZoneCat.addPreference(heartRateChanged);

		PreferenceCategory maxCat = new PreferenceCategory(this);
		maxCat.setTitle(R.string.feedback_break_maximum_cat);
		feedbackScreen.addPreference(maxCat);

		CheckBoxPreference maxSpeedFeedback = new CheckBoxPreference(this);
		maxSpeedFeedback.setKey("maxSpeedFeedback");
		maxSpeedFeedback.setTitle(R.string.feedback_max_speed);
		maxSpeedFeedback.setSummary(R.string.feedback_when_you_break_max_speed);
		maxCat.addPreference(maxSpeedFeedback);

		CheckBoxPreference maxHRFeedback = new CheckBoxPreference(this);
		maxHRFeedback.setKey("maxHeartRateFeedback");
		maxHRFeedback.setTitle(R.string.feedback_max_heart_rate);
		maxHRFeedback.setSummary(R.string.feedback_break_max_heart_rate);
		maxCat.addPreference(maxHRFeedback);

		PreferenceCategory trainingCat = new PreferenceCategory(this);
		trainingCat.setTitle(R.string.feedback_training_interval);
		feedbackScreen.addPreference(trainingCat);

		// Shown labels come from shortTimeLeftLabels and stored values from timeLeftLabels, index
		// for index.
		ListPreference trainingTimePref = new ListPreference(this);
		trainingTimePref.setEntries(FeedbackManager.shortTimeLeftLabels);
		trainingTimePref.setEntryValues(FeedbackManager.timeLeftLabels);
		trainingTimePref.setDialogTitle(R.string.feedback_interval_every);
		trainingTimePref.setKey("trainingTimeFeedback");
		trainingTimePref.setTitle(R.string.feedback_time_interval);
		trainingCat.addPreference(trainingTimePref);

		PreferenceCategory verboseCat = new PreferenceCategory(this);
		verboseCat.setTitle(R.string.feedback_verbose);
		feedbackScreen.addPreference(verboseCat);

		CheckBoxPreference verbosePref = new CheckBoxPreference(this);
		verbosePref.setKey("verbose");
		verbosePref.setTitle(R.string.feedback_verbose);
		verbosePref.setSummary(R.string.feedback_verbose_speed);

		verboseCat.addPreference(verbosePref);

	}

	/**
	 * Adds more than units: a units list, a display category with keep-awake, and an HxM category
	 * with the data switch. All three land on whichever root is passed, so they share that root's
	 * preferences file.
	 */
	protected void addUnitsPrefs(PreferenceScreen root) {
		// Unit prefs
        Resources resources = getResources();
		String[] labels = { resources.getString(R.string.metric_units),
				resources.getString(R.string.imperial_units),
				resources.getString(R.string.nautical_units) };

		// Parallel to labels: the stored value is always one of these three strings, in this
		// order.
		String[] values = { "metric", "imperial", "nautical" };

		ListPreference unitsPref = new ListPreference(this);
		unitsPref.setEntries(labels);
		unitsPref.setEntryValues(values);
		unitsPref.setDialogTitle(R.string.units_choice);
		unitsPref.setKey("unitsNew");
		unitsPref.setTitle(R.string.units_choice);
		unitsPref.setSummary(R.string.choose_units_desc);
		root.addPreference(unitsPref);

		// Attached after the list is on the screen; the listener gets this activity.
		unitsPref.setOnPreferenceChangeListener(new LegacyValueListener(LegacySettingsActivity.this));

		PreferenceCategory displayCat = new PreferenceCategory(this);
		displayCat.setTitle(R.string.display);
		root.addPreference(displayCat);

		CheckBoxPreference keepAwake = new CheckBoxPreference(this);
		keepAwake.setKey("keepAwake");
		keepAwake.setTitle(R.string.display_keep_screen_awake);
		keepAwake.setSummary(R.string.display_keep_on_while_recording);
		displayCat.addPreference(keepAwake);

		PreferenceCategory zephyrCat = new PreferenceCategory(this);
		zephyrCat.setTitle(R.string.hxm_cat);
		root.addPreference(zephyrCat);

		CheckBoxPreference disableHxmDataPref = new CheckBoxPreference(this);
		disableHxmDataPref.setKey("disableHxmData");
		disableHxmDataPref.setTitle(R.string.settings_disable_hxm_data);
		disableHxmDataPref.setSummary(R.string.settings_disable_hxm_speed_distance);
		zephyrCat.addPreference(disableHxmDataPref);
	}

	/**
	 * Creates one nested "advanced_screen" inside a category on root. Every preference added after
	 * this goes into the nested screen, not onto root, so the main screen shows only one entry for
	 * all of them.
	 */
	protected void addAdvancedPrefs(PreferenceScreen root) {
		Resources resources = getResources();
		PreferenceScreen adv = getPreferenceManager().createPreferenceScreen(this);
		adv.setKey("advanced_screen");
		adv.setTitle(R.string.settings_advanced);

		PreferenceCategory advHead = new PreferenceCategory(this);
		advHead.setTitle(R.string.settings_advanced);

		root.addPreference(advHead);
		advHead.addPreference(adv);

		// category advanced, item heartrate
		PreferenceCategory hrZoneCat = new PreferenceCategory(this);
		hrZoneCat.setTitle(R.string.settings_heart_rate_zones);
		adv.addPreference(hrZoneCat);

		CheckBoxPreference karvonenPref = new CheckBoxPreference(this);
		karvonenPref.setKey("useKarvonen");
		karvonenPref.setTitle(R.string.settings_use_karvonen);
		karvonenPref.setSummary(R.string.settings_use_karvonen_desc);
		hrZoneCat.addPreference(karvonenPref);

		NumericPreference maxHRPref = new NumericPreference(this, 130, 220, 3, "BPM");
		maxHRPref.setKey("maxHeartRate");
		maxHRPref.setTitle(R.string.settings_max_heart_rate);
		maxHRPref.setSummary(R.string.settings_only_if_you_know_it);
		hrZoneCat.addPreference(maxHRPref);

		NumericPreference restHRPref = new NumericPreference(this, 30, 100, 3, "BPM");
		restHRPref.setKey("restHeartRate");
		restHRPref.setTitle(R.string.settings_rest_heart_rate);
		restHRPref.setSummary(R.string.settings_only_if_you_know_it);
		hrZoneCat.addPreference(restHRPref);

		// Maximum and resting heart rate share one enabled state taken from the stored Karvonen
		// flag. The listener below receives both fields so it can reach them on later toggles.
		if (PreferenceStore.isUseKarvonen(this)) {
			maxHRPref.setEnabled(true);
			restHRPref.setEnabled(true);
		} else {
			maxHRPref.setEnabled(false);
			restHRPref.setEnabled(false);
		}

		karvonenPref.setOnPreferenceChangeListener(new LegacyPairToggleListener(this, maxHRPref, restHRPref));

		PreferenceCategory gpsCat = new PreferenceCategory(this);
		gpsCat.setTitle(R.string.settings_gps);
		adv.addPreference(gpsCat);

		ListPreference thresholdPref = new ListPreference(this);
		// The seven labels must match PreferenceStore.signalLabels in count and order, because the
		// chosen index picks the stored value.
		thresholdPref.setEntries(new String[] {
				getResources().getString(R.string.signal_very_poor),
				getResources().getString(R.string.signal_poor), getResources().getString(R.string.signal_weak),
				getResources().getString(R.string.signal_marginal), getResources().getString(R.string.signal_good),
				getResources().getString(R.string.signal_very_good), getResources().getString(R.string.signal_excellent) });
		thresholdPref.setEntryValues(PreferenceStore.signalLabels);
		thresholdPref.setDialogTitle(R.string.settings_satellite_threshold);
		thresholdPref.setKey("threshold");
		thresholdPref.setTitle(R.string.settings_satellite_threshold);
		thresholdPref.setSummary(R.string.settings_minimum_signal_for_tracking);
		gpsCat.addPreference(thresholdPref);

		// The responsiveness seek bar starts disabled only when automatic responsiveness is stored
		// as on; otherwise it keeps its default enabled state. It has no key set here.
		CheckBoxPreference autoResponsivenessPref = new CheckBoxPreference(this);
		autoResponsivenessPref.setKey("autoResponse");
		autoResponsivenessPref.setTitle(R.string.settings_auto_responsiveness);
		autoResponsivenessPref.setSummary(R.string.settings_based_on_category);

		SeekBarPreference responsivenessPref = new SeekBarPreference(this, null);
		responsivenessPref.setTitle(R.string.settings_responsiveness);
		responsivenessPref.setSummary(R.string.settings_responsiveness_desc);

		if (PreferenceStore.isAutoResponse(this)) {
			responsivenessPref.setEnabled(false);
		}

		autoResponsivenessPref.setOnPreferenceChangeListener(new LegacySeekBarListener(this, responsivenessPref));

		// The checkbox is added before the seek bar so that it appears directly above the control
		// it governs.
		gpsCat.addPreference(autoResponsivenessPref);
		gpsCat.addPreference(responsivenessPref);

		CheckBoxPreference autoStart = new CheckBoxPreference(this);
		autoStart.setKey("autoStart");
		autoStart.setTitle(R.string.settings_auto_start);
		autoStart.setSummary(R.string.settings_auto_start_desc);
		gpsCat.addPreference(autoStart);

		// countdown prefs
		ListPreference countdownPref = new ListPreference(this);
		// The same array supplies entries and values, so the stored value is exactly the label the
		// user saw.
		countdownPref.setEntries(PreferenceStore.countdownLabels);
		countdownPref.setEntryValues(PreferenceStore.countdownLabels);
		countdownPref.setDialogTitle(R.string.settings_countdown_start);
		countdownPref.setKey("countdown");
		countdownPref.setTitle(R.string.settings_countdown_start);
		gpsCat.addPreference(countdownPref);

		CheckBoxPreference warningSounds = new CheckBoxPreference(this);
		warningSounds.setKey("warningSounds");
		warningSounds.setTitle(R.string.settings_warning_sounds);
		warningSounds.setSummary(R.string.settings_warning_sounds_desc);
		gpsCat.addPreference(warningSounds);

		// Tuning values built with range-style preference classes; their constructor numbers are
		// passed through unchanged.
		PreferenceCategory tuningCat = new PreferenceCategory(this);
		tuningCat.setTitle(R.string.tuning_cat);
		adv.addPreference(tuningCat);

		SignedMetersLabels altOffsetPref = new SignedMetersLabels(this, -75, 75, 8, resources.getString(R.string.settings_altitude_offset));
		altOffsetPref.setDialogTitle(R.string.settings_altitude_offset);
		altOffsetPref.setKey("altitudeOffset");
		altOffsetPref.setTitle(R.string.settings_altitude_offset);
		altOffsetPref.setSummary(R.string.settings_altitude_offset_desc);
		tuningCat.addPreference(altOffsetPref);

		SpeedRangeAdapter minimumMovingSpeedPref = new SpeedRangeAdapter(this, 2, 7, 8, resources.getString(R.string.settings_min_moving_speed));
		minimumMovingSpeedPref.setDialogTitle(R.string.settings_min_moving_speed);
		minimumMovingSpeedPref.setKey("minMovingSpeed");
		minimumMovingSpeedPref.setTitle(R.string.settings_min_moving_speed);
		minimumMovingSpeedPref.setSummary(R.string.settings_min_moving_speed_desc);
		tuningCat.addPreference(minimumMovingSpeedPref);

		PercentRangeAdapter speedOffset = new PercentRangeAdapter(this , -50, 50, 4, resources.getString(R.string.settings_hxm_offset));
		speedOffset.setDialogTitle(R.string.settings_hxm_offset);
		speedOffset.setKey("speedOffset");
		speedOffset.setTitle(R.string.settings_hxm_offset);
		speedOffset.setSummary(R.string.settings_hxm_offset_desc);
		tuningCat.addPreference(speedOffset);

	}

	/**
	 * Logging and then returning false for every name means PreferenceActivity refuses any
	 * fragment class requested through the launching intent.
	 */
	@Override
	public boolean isValidFragment(String s) {
		Log.i("LegacySettings", "fragment name:" + s);
		// This activity builds its screens directly and hosts no fragments
		return false;
	}

	/**
	 * Only request code 0 is handled. Result 1 switches feedback on, enables the subscreen and
	 * checks the box. Any other code except -2 does the same and then opens the TTS data
	 * installer. For -2, only the stored flag is set to false, and the installer is still opened.
	 * It relies on the two fields set during onCreate.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (resultCode == 1) {
				Log.i("Check Voice", "already installed");
				PreferenceStore.setFeedback( this, true, profileId);
				feedbackScreen.setEnabled(true);
				this.voiceFeedbackPref.setChecked(true);
				PreferenceStore.setFeedback( this,true, profileId);
			} else {
				if (resultCode != -2) {
					PreferenceStore.setFeedback(this, true,profileId);
					feedbackScreen.setEnabled(true);
					this.voiceFeedbackPref.setChecked(true);
					PreferenceStore.setFeedback( this,true, profileId);
				} else {
					PreferenceStore.setFeedback(this, false, profileId);
				}
				Log.i("Check Voice", "result code:" + resultCode + " missing data, install it");
				// This action string is the platform's intent for installing text-to-speech data.
				Intent dataIntent = new Intent();
				dataIntent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
				// Any failure from startActivity is swallowed, so the feedback flag written above
				// stays as it is and the activity keeps running.
				try {
					startActivity(dataIntent);
				} catch (Throwable ex) {
					// no installer available
				}
			}

			break;
		}

	}

	/**
	 * The order matters: the profile id must be read before the default blocks and the screen
	 * builders, because all of them use it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		profileId =  intent.getStringExtra("profile");

		// Store the current global values once, then mark the defaults as set
		if (!PreferenceStore.isDefaultsSet(this)) {
			PreferenceStore.setThreshold(this, PreferenceStore.getThresholdName(this));
			PreferenceStore.setAutoStart(this, PreferenceStore.isAutoStart(this));
			PreferenceStore.setWarningSounds(this, PreferenceStore.isWarningSounds(this));
			PreferenceStore.setAutoResponse(this, PreferenceStore.isAutoResponse(this));
			// Unlike the other lines, the value stored here comes from isProPackage, not from
			// reading the same setting. This setter takes the value before the context.
			PreferenceStore.setUseInsecureBluetooth(PreferenceStore.isProPackage(this),this);

			PreferenceStore.setSetDefaults6(this, true);

		}

		// Same for the selected profile on its first use
		if (!PreferenceStore.getSetProfileDefaults(this, profileId)) {

			PreferenceStore.setUnits(this, PreferenceStore.getUnits(this, profileId), profileId);
			PreferenceStore.setKeepAwake(this, PreferenceStore.isKeepAwake(this, profileId), profileId);
			PreferenceStore.setFeedback(this, PreferenceStore.isFeedback(this, profileId), profileId);
			PreferenceStore.setPrependAppNameFeedback(this, PreferenceStore.getPrependAppNameFeedback(this, profileId), profileId);
			PreferenceStore.setDistanceFeedback(this, PreferenceStore.isDistanceFeedback(this, profileId), profileId);
			PreferenceStore.setTimeFeedback(this, PreferenceStore.isTimeFeedback(this, profileId), profileId);
			PreferenceStore.setSpeedFeedback(this, PreferenceStore.isSpeedFeedback(this, profileId), profileId);
			PreferenceStore.setAveragePaceFeedback(this, PreferenceStore.isAveragePaceFeedback(this, profileId), profileId);
			PreferenceStore.setAveSpeedFeedback(this, PreferenceStore.isAveSpeedFeedback(this, profileId), profileId);
			PreferenceStore.setHeartRateFeedback(this, PreferenceStore.isHeartRateFeedback(this, profileId), profileId);
			PreferenceStore.setCadenceFeedback(this, PreferenceStore.getCadenceFeedback(this, profileId), profileId);
			PreferenceStore.setFeedBackDistance(this, PreferenceStore.getFeedBackDistance(this, profileId), profileId);
			PreferenceStore.setFeedBackTime(this, PreferenceStore.getFeedBackTime(this, profileId), profileId);
			PreferenceStore.setMaxSpeedFeedback(this, PreferenceStore.getMaxSpeedFeedback(this, profileId), profileId);
			PreferenceStore.setVerbose(this, PreferenceStore.isVerbose(this, profileId), profileId);
			PreferenceStore.setLanguage(this, PreferenceStore.getLanguage(this, profileId), profileId);
			PreferenceStore.setBpmTimeFeedback(this, PreferenceStore.getBpmTimeFeedback(this, profileId), profileId);

			// This setter takes the value first, then the context, then the profile id.
			PreferenceStore.setMuteMusic(PreferenceStore.isMuteMusic(this, profileId), this, profileId);

			PreferenceStore.setSetProfileDefaults(this, true, profileId);
		}
        // For example, null or "0" installs the main screen on "prefs", while "2" installs the
        // reduced profile screen on "prefs2".
        if(null == profileId || "0".equals(profileId)){
            this.setPreferenceScreen(buildMainScreen());
        }else {
            this.setPreferenceScreen(buildProfileScreen());
        }
	}

	/**
	 * Runs on every pause, including when a child screen such as HRMActivity opens. If a service
	 * and its position manager exist, it makes them reload settings so that edits made here can
	 * reach a recording in progress.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("Settings", "settings saved");
		AppService svc;
		svc = ServiceLocator.getService();
		if (svc != null) {
			PositionManager posManager = svc.getPositionManager();
			if (posManager != null) {
				posManager.loadSettings();
			}
		}
	}

}
