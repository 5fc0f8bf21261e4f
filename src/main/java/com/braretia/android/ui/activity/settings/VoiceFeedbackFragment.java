/*
 * Builds the voice feedback settings screen in code and binds it to a per-profile shared
 * preferences file. onCreate reads the profile number from the arguments and derives profileId and
 * prefsName. It then calls createScreen, which has to run afterwards because it needs the file
 * name. The feedback check box hands changes to VoiceFeedbackTtsListener, which may start a
 * text-to-speech data check with request code 0. That result comes back to onActivityResult, which
 * records feedback through PreferenceStore and ticks the box. The language list hands changes to
 * VoiceFeedbackLanguageListener.
 */
package com.braretia.android.ui.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.braretia.android.PreferenceStore;
import com.braretia.android.manager.FeedbackManager;
import com.braretia.android.ui.activity.pro.R;

import java.util.Locale;

public class VoiceFeedbackFragment extends PreferenceFragment
{
  /**
   * Profile number as text. It stays "0" when the fragment has no arguments, and "0" selects both
   * the plain "prefs" file and an untitled root screen.
   */
  String profileId = "0";
  /**
   * Name of the shared preferences file that every keyed preference below reads and writes. For
   * example, it is "prefs" for profile 0 and "prefs2" for profile 2.
   */
  String prefsName;
  /**
   * Kept as a field so that onActivityResult can tick the box after the speech data check reports
   * back.
   */
  CheckBoxPreference feedbackPreference;

  /**
   * Builds the whole hierarchy: a root screen with categories for the voice settings, the values
   * to include, general intervals, periodic heart rate, heart rate zone, maximum breaks, training
   * interval and verbosity. Each check box or list stores its value under its key in the prefsName
   * file. Renaming a key therefore leaves the value saved under the old key unread.
   */
  private void createScreen()
  {
    Log.i(VoiceFeedbackFragment.class.getSimpleName(), "createScreen prefName " + this.prefsName);
    PreferenceManager mgr = getPreferenceManager();
    // The name is set before the root is created and anything is attached, so the preferences
    // built below use the profile's file rather than the manager's default one.
    mgr.setSharedPreferencesName(this.prefsName);
    PreferenceScreen root = mgr.createPreferenceScreen(getActivity());
    setPreferenceScreen(root);
    // Only numbered profiles get a title. For profileId "3", the title is the profile string
    // followed by " 3".
    if (!"0".equals(this.profileId))
      root.setTitle(getResources().getString(R.string.profile) + " " + this.profileId);
    PreferenceCategory category = new PreferenceCategory(getActivity());
    category.setTitle(R.string.voice_feedback);
    root.addPreference(category);
    this.feedbackPreference = new CheckBoxPreference(getActivity());
    this.feedbackPreference.setKey("feedback");
    this.feedbackPreference.setTitle(R.string.voice_feedback);
    category.addPreference(this.feedbackPreference);
    // Turning this box on may launch the speech data check, whose outcome returns to
    // onActivityResult under request code 0.
    this.feedbackPreference.setOnPreferenceChangeListener(new VoiceFeedbackTtsListener(this));
    if (!FeedbackManager.isTtsAvailable()) {}
    // Stores the music muting choice under "muteMusic". No change listener is attached, so it is
    // simply persisted.
    CheckBoxPreference muteMusicPreference = new CheckBoxPreference(getActivity());
    muteMusicPreference.setKey("muteMusic");
    muteMusicPreference.setTitle(R.string.feedback_mute_music);
    muteMusicPreference.setSummary(R.string.feedback_mute_music_desc);
    category.addPreference(muteMusicPreference);
    ListPreference languagePreference = new ListPreference(getActivity());
    // Labels and stored values line up by index: languageLabels[i] is shown for
    // PreferenceStore.languageKeys[i]. Each label is that locale's language name, rendered in the
    // device's default locale.
    String[] languageLabels = new String[PreferenceStore.languageKeys.length];
    for (int i = 0; i < languageLabels.length; i++)
      languageLabels[i] = ((Locale)FeedbackManager.localesByCode.get(PreferenceStore.languageKeys[i])).getDisplayLanguage();
    languagePreference.setEntries(languageLabels);
    languagePreference.setEntryValues(PreferenceStore.languageKeys);
    languagePreference.setDialogTitle(R.string.settings_tts_language);
    languagePreference.setKey("language");
    languagePreference.setTitle(R.string.settings_tts_language);
    category.addPreference(languagePreference);
    // Choosing a language starts LanguageActivity with the chosen key, through
    // VoiceFeedbackLanguageListener.
    languagePreference.setOnPreferenceChangeListener(new VoiceFeedbackLanguageListener(this));

    // The check boxes in this category pick which values are spoken. Every key here ends in
    // "Feedback", and each is stored as a boolean in the profile file.
    PreferenceCategory feedCategory = new PreferenceCategory(getActivity());
    feedCategory.setTitle(R.string.feedback_include);

    root.addPreference(feedCategory);
    CheckBoxPreference prependAppNamePreference = new CheckBoxPreference(getActivity());
    prependAppNamePreference.setKey("prependAppNameFeedback");
    prependAppNamePreference.setTitle(R.string.feedback_app_name);
    feedCategory.addPreference(prependAppNamePreference);

    CheckBoxPreference distancePreference = new CheckBoxPreference(getActivity());
    distancePreference.setKey("distanceFeedback");
    distancePreference.setTitle(R.string.feedback_distance);
    feedCategory.addPreference(distancePreference);

    CheckBoxPreference timePreference = new CheckBoxPreference(getActivity());
    timePreference.setKey("timeFeedback");
    timePreference.setTitle(R.string.feedback_time);
    feedCategory.addPreference(timePreference);

    CheckBoxPreference currentTimePreference = new CheckBoxPreference(getActivity());
    currentTimePreference.setKey("currentTimeFeedback");
    currentTimePreference.setTitle(R.string.feedback_current_time);
    feedCategory.addPreference(currentTimePreference);

    CheckBoxPreference speedPreference = new CheckBoxPreference(getActivity());
    speedPreference.setKey("speedFeedback");
    speedPreference.setTitle(R.string.feedback_current_speed);
    feedCategory.addPreference(speedPreference);

    CheckBoxPreference averageSpeedPreference = new CheckBoxPreference(getActivity());
    averageSpeedPreference.setKey("aveSpeedFeedback");
    averageSpeedPreference.setTitle(R.string.feedback_average_speed);
    averageSpeedPreference.setSummary(R.string.feedback_average_speed_desc);
    feedCategory.addPreference(averageSpeedPreference);

    CheckBoxPreference pacePreference = new CheckBoxPreference(getActivity());
    pacePreference.setKey("paceFeedback");
    pacePreference.setTitle(R.string.feedback_pace);
    pacePreference.setSummary(R.string.feedback_pace_desc);
    feedCategory.addPreference(pacePreference);

    CheckBoxPreference averagePacePreference = new CheckBoxPreference(getActivity());
    averagePacePreference.setKey("averagePaceFeedback");
    averagePacePreference.setTitle(R.string.feedback_average_pace);
    averagePacePreference.setSummary(R.string.feedback_average_pace_desc);
    feedCategory.addPreference(averagePacePreference);

    CheckBoxPreference currentPacePreference = new CheckBoxPreference(getActivity());
    currentPacePreference.setKey("currentPaceFeedback");
    currentPacePreference.setTitle(R.string.feedback_current_pace);
    currentPacePreference.setSummary(R.string.feedback_current_pace_desc);
    feedCategory.addPreference(currentPacePreference);

    CheckBoxPreference caloriesPreference = new CheckBoxPreference(getActivity());
    caloriesPreference.setKey("caloriesFeedback");
    caloriesPreference.setTitle(R.string.feedback_calories);
    feedCategory.addPreference(caloriesPreference);

    // The three heart rate entries in this category all carry the summary saying a Bluetooth heart
    // rate monitor is required.
    CheckBoxPreference heartRatePreference = new CheckBoxPreference(getActivity());
    heartRatePreference.setKey("heartRateFeedback");
    heartRatePreference.setTitle(R.string.feedback_heart_rate);
    heartRatePreference.setSummary(R.string.feedback_bluetooth_hrm_required);
    feedCategory.addPreference(heartRatePreference);

    CheckBoxPreference heartRateZonePreference = new CheckBoxPreference(getActivity());
    heartRateZonePreference.setKey("heartRateZoneFeedback");
    heartRateZonePreference.setTitle(R.string.feedback_heart_rate_zone);
    heartRateZonePreference.setSummary(R.string.feedback_bluetooth_hrm_required);
    feedCategory.addPreference(heartRateZonePreference);

    CheckBoxPreference heartRatePercentagePreference = new CheckBoxPreference(getActivity());
    // The stored key resolves to "KEY_heartRatePercentFeedback". Code reading this setting must
    // use that prefixed name, not "heartRatePercentFeedback".
    heartRatePercentagePreference.setKey("KEY_" + "heartRatePercentFeedback");
    heartRatePercentagePreference.setTitle(R.string.feedback_heart_rate_percent);
    heartRatePercentagePreference.setSummary(R.string.feedback_bluetooth_hrm_required);
    feedCategory.addPreference(heartRatePercentagePreference);

    // Cadence, breathing rate and skin temperature carry summaries naming the sensor each one
    // needs.
    CheckBoxPreference cadencePreference = new CheckBoxPreference(getActivity());
    cadencePreference.setKey("cadenceFeedback");
    cadencePreference.setTitle(R.string.feedback_cadence);
    cadencePreference.setSummary(R.string.feedback_zephyr_hxm_required);
    feedCategory.addPreference(cadencePreference);

    CheckBoxPreference breathingRatePreference = new CheckBoxPreference(getActivity());
    breathingRatePreference.setKey("breathingRateFeedback");
    breathingRatePreference.setTitle(R.string.feedback_breathing_rate);
    breathingRatePreference.setSummary(R.string.feedback_zephyr_bioharness_required);
    feedCategory.addPreference(breathingRatePreference);

    CheckBoxPreference skinTemperaturePreference = new CheckBoxPreference(getActivity());
    skinTemperaturePreference.setKey("skinTempFeedback");
    skinTemperaturePreference.setTitle(R.string.feedback_skin_temperature);
    skinTemperaturePreference.setSummary(R.string.feedback_zephyr_bioharness_required);
    feedCategory.addPreference(skinTemperaturePreference);

    CheckBoxPreference altitudePreference = new CheckBoxPreference(getActivity());
    altitudePreference.setKey("altitudeFeedback");
    altitudePreference.setTitle(R.string.feedback_altitude);
    feedCategory.addPreference(altitudePreference);

    CheckBoxPreference altitudeGainPreference = new CheckBoxPreference(getActivity());
    altitudeGainPreference.setKey("altitudeGainFeedback");
    altitudeGainPreference.setTitle(R.string.display_altitude_gain);
    feedCategory.addPreference(altitudeGainPreference);

    // The list preferences below show FeedbackManager's short labels but store the matching full
    // label, index for index. Each short array must therefore keep the same length and order as
    // its full array.
    PreferenceCategory intervalCategory = new PreferenceCategory(getActivity());
    intervalCategory.setTitle(R.string.feedback_general_interval);
    root.addPreference(intervalCategory);

    // Stores the chosen distance interval label under "feedBackDistanceN".
    ListPreference distanceIntervalPreference = new ListPreference(getActivity());
    distanceIntervalPreference.setEntries(FeedbackManager.shortDistanceLabels);
    distanceIntervalPreference.setEntryValues(FeedbackManager.distanceLabels);
    distanceIntervalPreference.setDialogTitle(R.string.feedback_interval_every);
    distanceIntervalPreference.setKey("feedBackDistanceN");
    distanceIntervalPreference.setTitle(R.string.feedback_distance_interval);
    intervalCategory.addPreference(distanceIntervalPreference);

    // Stores the chosen time interval label under "feedBackTimeN".
    ListPreference timeIntervalPreference = new ListPreference(getActivity());
    timeIntervalPreference.setEntries(FeedbackManager.shortDurationLabels);
    timeIntervalPreference.setEntryValues(FeedbackManager.durationLabels);
    timeIntervalPreference.setDialogTitle(R.string.feedback_interval_every);
    timeIntervalPreference.setKey("feedBackTimeN");
    timeIntervalPreference.setTitle(R.string.feedback_time_interval);
    intervalCategory.addPreference(timeIntervalPreference);

    PreferenceCategory hrPeriodicCategory = new PreferenceCategory(getActivity());
    hrPeriodicCategory.setTitle(R.string.feedback_heart_rate_interval);
    root.addPreference(hrPeriodicCategory);

    // The PERIODIC_ prefix keeps these timed heart rate toggles apart from the included-value
    // toggles with the same titles, so each can be switched on its own. This percent key carries
    // no KEY_ prefix, unlike its included-value counterpart.
    CheckBoxPreference periodicHrPreference = new CheckBoxPreference(getActivity());
    periodicHrPreference.setKey("PERIODIC_heartRateFeedback");
    periodicHrPreference.setTitle(R.string.feedback_heart_rate);
    periodicHrPreference.setSummary(R.string.feedback_bluetooth_hrm_required);
    hrPeriodicCategory.addPreference(periodicHrPreference);

    CheckBoxPreference periodicHrPercentPreference = new CheckBoxPreference(getActivity());
    periodicHrPercentPreference.setKey("PERIODIC_heartRatePercentFeedback");
    periodicHrPercentPreference.setTitle(R.string.feedback_heart_rate_percent);
    periodicHrPercentPreference.setSummary(R.string.feedback_bluetooth_hrm_required);
    hrPeriodicCategory.addPreference(periodicHrPercentPreference);

    // Stores one of FeedbackManager.heartRateLabels under "bpmTimeFeedback", which sets how often
    // the periodic heart rate values above are spoken.
    ListPreference hrTimePreference = new ListPreference(getActivity());
    hrTimePreference.setEntries(FeedbackManager.shortHeartRateLabels);
    hrTimePreference.setEntryValues(FeedbackManager.heartRateLabels);
    hrTimePreference.setDialogTitle(R.string.feedback_interval_every);
    hrTimePreference.setKey("bpmTimeFeedback");
    hrTimePreference.setTitle(R.string.feedback_time_interval);
    hrPeriodicCategory.addPreference(hrTimePreference);

    PreferenceCategory hrZoneCategory = new PreferenceCategory(getActivity());
    hrZoneCategory.setTitle(R.string.feedback_heart_rate_zone);
    root.addPreference(hrZoneCategory);

    // A single toggle, stored under "heartRateZoneChangedFeedback", for speaking when the heart
    // rate zone changes.
    CheckBoxPreference changeHrZonePreference = new CheckBoxPreference(getActivity());
    changeHrZonePreference.setKey("heartRateZoneChangedFeedback");
    changeHrZonePreference.setTitle(R.string.feedback_zone_feedback);
    changeHrZonePreference.setSummary(R.string.feedback_when_you_change_zone);
    hrZoneCategory.addPreference(changeHrZonePreference);

    // Toggles for announcing a new maximum speed or maximum heart rate, stored under their own
    // keys.
    PreferenceCategory maxCategory = new PreferenceCategory(getActivity());
    maxCategory.setTitle(R.string.feedback_break_maximum_cat);
    root.addPreference(maxCategory);

    CheckBoxPreference maxSpeedPreference = new CheckBoxPreference(getActivity());
    maxSpeedPreference.setKey("maxSpeedFeedback");
    maxSpeedPreference.setTitle(R.string.feedback_max_speed);
    maxSpeedPreference.setSummary(R.string.feedback_when_you_break_max_speed);
    maxCategory.addPreference(maxSpeedPreference);

    CheckBoxPreference maxHrPreference = new CheckBoxPreference(getActivity());
    maxHrPreference.setKey("maxHeartRateFeedback");
    maxHrPreference.setTitle(R.string.feedback_max_heart_rate);
    maxHrPreference.setSummary(R.string.feedback_break_max_heart_rate);
    maxCategory.addPreference(maxHrPreference);

    PreferenceCategory trainingCategory = new PreferenceCategory(getActivity());
    trainingCategory.setTitle(R.string.feedback_training_interval);
    root.addPreference(trainingCategory);

    // Stores one of FeedbackManager.timeLeftLabels under "trainingTimeFeedback". The dialog shows
    // the matching short label.
    ListPreference trainingTimePreference = new ListPreference(getActivity());
    trainingTimePreference.setEntries(FeedbackManager.shortTimeLeftLabels);
    trainingTimePreference.setEntryValues(FeedbackManager.timeLeftLabels);
    trainingTimePreference.setDialogTitle(R.string.feedback_interval_every);
    trainingTimePreference.setKey("trainingTimeFeedback");
    trainingTimePreference.setTitle(R.string.feedback_time_interval);
    trainingCategory.addPreference(trainingTimePreference);

    PreferenceCategory verboseCategory = new PreferenceCategory(getActivity());
    verboseCategory.setTitle(R.string.feedback_verbose);
    root.addPreference(verboseCategory);

    // Stores the verbose setting under the key "verbose". Its summary is the verbose speed text.
    CheckBoxPreference enableSpeedPreference = new CheckBoxPreference(getActivity());
    enableSpeedPreference.setKey("verbose");
    enableSpeedPreference.setTitle(R.string.feedback_verbose);
    enableSpeedPreference.setSummary(R.string.feedback_verbose_speed);
    verboseCategory.addPreference(enableSpeedPreference);
  }

  /**
   * Acts only on request code 0; any other request code falls through the switch with no effect. A
   * result of 1 stores feedback as on and ticks the box. Any other result launches the speech data
   * install action. Before that launch, every result except -2 also stores feedback as on and
   * ticks the box, so -2 alone leaves PreferenceStore unchanged.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    switch (requestCode)
    {
    // result of the TTS data check started by the feedback checkbox
    case 0:
      if (resultCode == 1)
      {
        Log.i("Check Voice", "already installed");
        PreferenceStore.setFeedback(getActivity(), true, this.profileId);
        // setChecked changes the box in code and does not run VoiceFeedbackTtsListener, because
        // change listeners run only on user clicks. Ticking it here therefore cannot restart the
        // check.
        this.feedbackPreference.setChecked(true);
        PreferenceStore.setFeedback(getActivity(), true, this.profileId);
      }
      else
      {
        if (resultCode != -2)
        {
          PreferenceStore.setFeedback(getActivity(), true, this.profileId);
          this.feedbackPreference.setChecked(true);
          PreferenceStore.setFeedback(getActivity(), true, this.profileId);
        }
        Log.i("Check Voice", "result code:" + resultCode + " missing data, install it");
        Intent tts = new Intent();
        tts.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
        try
        {
          // If no app handles the install action, the launch throws and the error is swallowed,
          // leaving the screen as it was.
          startActivity(tts);
        }
        catch (Throwable t)
        {
        }
      }
      break;
    }
  }

  /**
   * Reads the profile with getInt, which returns 0 when the key is absent, so a bundle without
   * "profile" behaves like profile 0. For example, profile 2 gives profileId "2" and prefsName
   * "prefs2". createScreen runs last because it needs prefsName.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (getArguments() != null)
    {
      this.profileId = String.valueOf(getArguments().getInt("profile"));
      if (!"0".equals(this.profileId))
        this.prefsName = ("prefs" + this.profileId);
      else
        this.prefsName = "prefs";
    }
    else
    {
      this.prefsName = "prefs";
    }
    createScreen();
  }
}
