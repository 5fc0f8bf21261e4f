/*
 * Builds the app's settings screen in code and binds every item to the SharedPreferences file
 * named "prefs", so each widget reads and writes its value under its key. onCreate first writes
 * back stored defaults and switches on the display options once, then calls buildSettingsScreen,
 * which assembles the root from the units, weight and age items and the display, voice feedback,
 * heart rate and advanced sections. A few checkboxes get listeners that are handed the dependent
 * preferences. onActivityResult handles the text-to-speech voice-data check, and onPause tells the
 * running service's session logger that settings may have changed.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.numberpicker.preference.widget.NumberPreference;
import com.braretia.android.AppPrefs;
import com.braretia.android.feedback.FeedbackAnnouncer;
import com.braretia.android.task.SyncTask;
import com.braretia.android.util.FeedbackOptions;
import com.braretia.android.util.PlatformInfo;
import com.braretia.android.util.SessionLogger;
import com.braretia.android.ui.AltitudeOffsetPreference;
import com.braretia.android.ui.HxmOffsetPreference;
import com.braretia.android.ui.MinMovingSpeedPreference;
import com.braretia.android.ui.VolumePreference;
import com.braretia.android.ui.WeightPreference;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.ServiceHolder;

import java.util.Locale;

public class SettingsActivity extends PreferenceActivity {
	
	/**
	 * Set by addFeedbackPreferences and read in onActivityResult; it stays null until onCreate has
	 * built the screen.
	 */
	CheckBoxPreference feedbackEnabledPreference;
	/**
	 * The voice feedback sub-screen, kept as a field so onActivityResult can enable it once voice
	 * data is found; also null until the screen is built.
	 */
	PreferenceScreen feedbackScreen;
	
	/**
	 * Creates the root PreferenceScreen and fills it top to bottom. The order of addPreference
	 * calls is the order the user sees: units, weight, age, display, voice feedback, heart rate
	 * monitor, then advanced.
	 */
	private PreferenceScreen buildSettingsScreen() {
		
		// Create settings screen
		PreferenceManager p = getPreferenceManager();
		// The file name must be set before any preference is created or attached, because each
		// preference binds to the manager's SharedPreferences when added. Without it, values would
		// go to the default preferences file instead of "prefs".
		p.setSharedPreferencesName( "prefs" );
		PreferenceScreen root = p.createPreferenceScreen( this );
        
		Resources res = getResources();

		// Units Choice option
        String[] units = {
        	res.getString( R.string.metric_units ),
        	res.getString( R.string.imperial_units ),
        	res.getString( R.string.nautical_units ) };
        // The stored values are paired with the labels above by index, so choosing the second
        // label stores "imperial". Both arrays must keep the same length and order.
        String[] unitValues = { "metric", "imperial", "nautical" };
        ListPreference unitsPref = new ListPreference( this );
        unitsPref.setEntries( units );
        unitsPref.setEntryValues( unitValues );
        unitsPref.setDialogTitle( R.string.units_choice );
        // The key is the name the choice is stored under; changing it leaves the user's saved
        // value behind under the old name.
        unitsPref.setKey( "unitsNew" );
        unitsPref.setTitle( R.string.units_choice );
        unitsPref.setSummary( R.string.choose_units_desc );
        root.addPreference( unitsPref );
        
        // The listener is given this activity and is called before a new unit value is stored.
        UnitsChangeListener unitsChangeListener = new UnitsChangeListener( this );
        unitsPref.setOnPreferenceChangeListener( unitsChangeListener );

        
        // Weight option
        String weightText = res.getString( R.string.weight );
        // Weight and age use custom number-picker preferences whose constructor arguments are
        // interpreted by those classes; the labels passed last come from resources.
        WeightPreference weightPref = new WeightPreference( this, 40, 200, 8, weightText );
        weightPref.setDialogTitle( R.string.weight );
        // Weight and age are stored under "userWeight2" and "userAge2"; renaming these keys would
        // lose saved values.
        weightPref.setKey( "userWeight2" );
        weightPref.setTitle( R.string.weight );
        weightPref.setSummary( R.string.weight_desc );
        root.addPreference( weightPref );
        
        
        // Age option
        NumberPreference agePref = new NumberPreference( this, 15, 75, 2, res.getString( R.string.age ) );
        agePref.setDialogTitle( R.string.age );
        agePref.setKey( "userAge2" );
        agePref.setTitle( R.string.age );
        agePref.setSummary( R.string.age_desc );
        root.addPreference( agePref );
        
        
        // Display Settings
        addDisplayPreferences( root );
        
        // Voice Feedback Settings
        addFeedbackPreferences( root );
        
        // Add category for heart rate monitor
        PreferenceCategory cat = new PreferenceCategory( this );
        // This category collects the heart rate monitor items; the auto-start and leave-on
        // checkboxes below are added to it on every path.
        cat.setTitle( R.string.heart_rate_cat );
        root.addPreference( cat );
        
        // On platforms below Android 2.0 a disabled entry with an explanatory summary is shown
        // instead of a working link.
        if ( PlatformInfo.isAtLeastAndroid2() == false )  {
        	// Bluetooth HRMs need Android 2.0, so show a disabled item saying so
        	PreferenceScreen hrmScreen = getPreferenceManager().createPreferenceScreen( this );
        	hrmScreen.setTitle( R.string.heart_rate_monitor_connection );
            hrmScreen.setEnabled( false );
        	hrmScreen.setSummary( R.string.requires_android_2 );
        	cat.addPreference( hrmScreen );
        } else {
	        // Add link to Heart Rate Monitor activity
	        if ( AppPrefs.isIntentAvailable(  this, "com.braretia.android.HEART_RATE" ) ) {
	            // The link is added only when some activity answers the HEART_RATE action;
	            // otherwise the category holds just the two checkboxes.
	            PreferenceScreen hrmScreen = getPreferenceManager().createPreferenceScreen( this );
	            hrmScreen.setIntent( new Intent( "com.braretia.android.HEART_RATE" ) );
	            hrmScreen.setTitle( R.string.heart_rate_monitor_connection );
	            hrmScreen.setSummary( R.string.bluetooth_connection_set_up );
	            cat.addPreference( hrmScreen );
	        }
        }
        
        // Auto start Bluetooth for the HRM connection
        CheckBoxPreference autoStartPref = new CheckBoxPreference( this );
        autoStartPref.setKey( "autoStartHRM" );
        autoStartPref.setTitle( R.string.auto_start_bluetooth );
        autoStartPref.setSummary( R.string.for_hrm_connection );
        cat.addPreference( autoStartPref );

        // Leave Bluetooth on option
        CheckBoxPreference bluePref = new CheckBoxPreference( this );
        bluePref.setKey( "leaveBluetoothOn" );
        bluePref.setTitle( R.string.leave_bluetooth_on );
        bluePref.setSummary( R.string.leave_bluetooth_on_desc );
        cat.addPreference( bluePref );
	
        // Added last so the advanced section closes the list.
        addAdvancedPreferences( root );        
        
        return root;
	} // buildSettingsScreen()
	
	/**
	 * Pushes a units change to the recording service when one is running; if ServiceHolder has no
	 * service, nothing happens. The metric argument is passed unchanged to the feedback announcer.
	 */
	protected void applyToService( int metric ) {
		AppService appService = ServiceHolder.getService();
        if ( appService != null ) {
        	// A sync task for the current track starts only when sync is enabled in the stored
        	// settings; it runs asynchronously through execute().
        	if ( AppPrefs.getSyncSettings( this ).isSyncEnabled() == true ) {
        		new SyncTask( this, appService.getCurrentTrack() ).execute();
        	}
        	// The announcer can be null, for example before feedback has been set up, so it is
        	// checked before the units are handed over.
        	FeedbackAnnouncer fbo = appService.getFeedbackAnnouncer();
        	if ( fbo != null ) {
        		fbo.setUnits( metric );
        	}
        }				
	} // applyToService()
	
	/**
	 * Adds the voice feedback category to the given screen: an on/off checkbox plus a sub-screen
	 * holding volume, music muting, language, the list of items spoken, intervals, zone and
	 * maximum alerts, and verbosity. It also assigns both fields used later by onActivityResult.
	 */
	protected void addFeedbackPreferences( PreferenceScreen feedbackCat ) {
		
		// Start preferences for Feedback
        PreferenceCategory feedbackCat2 = new PreferenceCategory( this );
        feedbackCat2.setTitle( R.string.voice_feedback );
        feedbackCat.addPreference( feedbackCat2 );

        // Feedback enabled option
        feedbackEnabledPreference = new CheckBoxPreference( this );
        feedbackEnabledPreference.setKey( "feedback" );
        feedbackEnabledPreference.setTitle( R.string.voice_feedback );
        feedbackCat2.addPreference( feedbackEnabledPreference );
        FeedbackListener enable = new FeedbackListener( this );
        feedbackEnabledPreference.setOnPreferenceChangeListener( enable );

        // Sub-screen for Feedback options
        feedbackScreen = getPreferenceManager().createPreferenceScreen( this );
        feedbackScreen.setKey("screen_preference");
        feedbackScreen.setTitle( R.string.configure_feedback );
        feedbackCat2.addPreference( feedbackScreen );
        
        // The enabled state mirrors the stored feedback flag only at build time; after that,
        // onActivityResult can enable the screen.
        feedbackScreen.setEnabled( AppPrefs.isFeedbackEnabled( this) );
        // When text-to-speech is not supported, the summary explains why and the screen is forced
        // off. This runs after the line above, so it overrides the stored flag.
        if ( FeedbackOptions.isTtsSupported() == false ) {
        	// Android 1.5 or below does not have TTS
        	feedbackScreen.setSummary( R.string.feedback_requires_android_1_6 );
        	feedbackCat.addPreference( feedbackScreen );
        	feedbackScreen.setEnabled( false );
        }

        // Volume slider
        VolumePreference volPref = new VolumePreference( this, null, 1 );
        volPref.setTitle( R.string.feedback_voice_volume );
        volPref.setSummary( R.string.feedback_volume_desc );
        	feedbackScreen.addPreference( volPref );

        // Mute device music during feedback option
        CheckBoxPreference ducking = new CheckBoxPreference( this );
        ducking.setKey( "muteMusic" );
        ducking.setTitle( R.string.feedback_mute_music );
        ducking.setSummary( R.string.feedback_mute_music_desc );
        feedbackScreen.addPreference( ducking );

        // TTS language Choice option
        ListPreference ttsLanguage = new ListPreference( this );
        // The label array matches the full language code list, or only its first five codes when
        // languages are limited. With the limit, the loop fills indexes 0 through 4 from the first
        // five codes. AppPrefs.languageCodes therefore needs at least five entries in that case.
        String[] ttsString = new String[AppPrefs.languageCodes.length];
        if ( AppPrefs.hasLimitedLanguages() ) {
        	ttsString = new String[5];
        }
        for( int i=0; i<ttsString.length; i++ ) {
        	// Each code must have a Locale in FeedbackOptions.locales; a missing code gives null
        	// here and getDisplayLanguage then throws. The label is the language name in the
        	// device's default locale.
        	Locale loc = (Locale)FeedbackOptions.locales.get( AppPrefs.languageCodes[i] );
        	ttsString[i] = loc.getDisplayLanguage(); // Use locale
       }
        	ttsLanguage.setEntries( ttsString );
        	ttsLanguage.setEntryValues( AppPrefs.languageCodes );
        	ttsLanguage.setDialogTitle( R.string.settings_tts_language );
        	ttsLanguage.setKey( "language" );
        	ttsLanguage.setTitle( R.string.settings_tts_language );
        	feedbackScreen.addPreference( ttsLanguage );
        	// The language change listener is attached only when the full language list is
        	// offered.
        	if ( !AppPrefs.hasLimitedLanguages() ) {
        		TtsLanguageListener ttsLang = new TtsLanguageListener( this );
        		ttsLanguage.setOnPreferenceChangeListener( ttsLang );
        	}

        // Each checkbox in this category is a boolean flag, stored under its key, choosing what
        // the spoken update includes.
        PreferenceCategory includeCat = new PreferenceCategory( this );
        includeCat.setTitle( R.string.feedback_include );
        feedbackScreen.addPreference( includeCat );
        
        CheckBoxPreference prependA = new CheckBoxPreference( this );
        prependA.setKey( "prependAppNameFeedback" );
        prependA.setTitle( R.string.feedback_app_name );
        includeCat.addPreference( prependA );
        
        CheckBoxPreference distanceA = new CheckBoxPreference( this );
        distanceA.setKey( "distanceFeedback" );
        distanceA.setTitle( R.string.feedback_distance );
        includeCat.addPreference( distanceA );
        
        CheckBoxPreference timeA = new CheckBoxPreference( this );
        timeA.setKey( "timeFeedback" );
        timeA.setTitle( R.string.feedback_time );
        includeCat.addPreference( timeA );
        
        CheckBoxPreference currentA = new CheckBoxPreference( this );
        currentA.setKey( "speedFeedback" );
        currentA.setTitle( R.string.feedback_current_speed );
        includeCat.addPreference( currentA );
        
        CheckBoxPreference aveA = new CheckBoxPreference( this );
        aveA.setKey( "aveSpeedFeedback" );
        aveA.setTitle( R.string.feedback_average_speed );
        aveA.setSummary( R.string.feedback_average_speed_desc );
        includeCat.addPreference( aveA );

       CheckBoxPreference currentPace = new CheckBoxPreference( this );
       currentPace.setKey( "paceFeedback" );
       currentPace.setTitle( R.string.feedback_pace );
       currentPace.setSummary( R.string.feedback_pace_desc );
       includeCat.addPreference( currentPace );
        
       CheckBoxPreference avePace = new CheckBoxPreference( this );
       avePace.setKey( "averagePaceFeedback" );
       avePace.setTitle( R.string.feedback_average_pace );
       avePace.setSummary( R.string.feedback_average_pace_desc );
       includeCat.addPreference( avePace );
        
        CheckBoxPreference instantPace = new CheckBoxPreference( this );
        instantPace.setKey( "currentPaceFeedback" );
        instantPace.setTitle( R.string.feedback_current_pace );
        instantPace.setSummary( R.string.feedback_current_pace_desc );
        includeCat.addPreference( instantPace );
        
        CheckBoxPreference calories = new CheckBoxPreference( this );
        calories.setKey( "caloriesFeedback" );
        calories.setTitle( R.string.feedback_calories );
        includeCat.addPreference( calories );
        
        // Bluetooth and Zephyr stuff follows
        // Bluetooth HRM
        CheckBoxPreference heartRateA = new CheckBoxPreference( this );
        heartRateA.setKey( "heartRateFeedback" );
        heartRateA.setTitle( R.string.feedback_heart_rate );
        heartRateA.setSummary( R.string.feedback_bluetooth_hrm_required );
        includeCat.addPreference( heartRateA );
        // Bluetooth HRM
        CheckBoxPreference hrw = new CheckBoxPreference( this );
        hrw.setKey( "heartRateZoneFeedback" );
        hrw.setTitle( R.string.feedback_heart_rate_zone );
        hrw.setSummary( R.string.feedback_bluetooth_hrm_required );
        includeCat.addPreference( hrw );
        // Zephyr
        CheckBoxPreference cadence = new CheckBoxPreference( this );
        cadence.setKey( "cadenceFeedback" );
        cadence.setTitle( R.string.feedback_cadence );
        cadence.setSummary( R.string.feedback_zephyr_hxm_required );
        includeCat.addPreference( cadence );
        // Zephyr
        CheckBoxPreference breathingRate = new CheckBoxPreference( this );
        breathingRate.setKey( "breathingRateFeedback" );
        breathingRate.setTitle( R.string.feedback_breathing_rate );
        breathingRate.setSummary( R.string.feedback_zephyr_bioharness_required );
        includeCat.addPreference( breathingRate );
        // Zephyr
        CheckBoxPreference skinTemp = new CheckBoxPreference( this );
        skinTemp.setKey( "skinTempFeedback" );
        skinTemp.setTitle( R.string.feedback_skin_temperature );
        skinTemp.setSummary( R.string.feedback_zephyr_bioharness_required );
        includeCat.addPreference( skinTemp );

        CheckBoxPreference altitudeFeedback = new CheckBoxPreference( this );
        altitudeFeedback.setKey( "altitudeFeedback" );
        altitudeFeedback.setTitle( R.string.feedback_altitude );
        includeCat.addPreference( altitudeFeedback );
        
        CheckBoxPreference altGainFeedback = new CheckBoxPreference( this );
        altGainFeedback.setKey( "altitudeGainFeedback" );
        altGainFeedback.setTitle( R.string.display_altitude_gain );
        includeCat.addPreference( altGainFeedback );
        
        PreferenceCategory intervalsCat = new PreferenceCategory( this );
        intervalsCat.setTitle( R.string.feedback_general_interval );
        feedbackScreen.addPreference( intervalsCat );
        
        // Entries and values come from FeedbackOptions as parallel arrays: the label at index i
        // stores the value at index i under "feedBackDistanceN". The time interval list below
        // works the same way under "feedBackTimeN".
        ListPreference multN = new ListPreference( this );
        multN.setEntries( FeedbackOptions.distanceIntervalEntries );
        multN.setEntryValues( FeedbackOptions.distanceIntervalValues );
        multN.setDialogTitle( R.string.feedback_interval_every );
        multN.setKey( "feedBackDistanceN" );
        multN.setTitle( R.string.feedback_distance_interval );
        intervalsCat.addPreference( multN );

        ListPreference multT = new ListPreference( this );
        multT.setEntries( FeedbackOptions.timeIntervalEntries );
        multT.setEntryValues( FeedbackOptions.timeIntervalValues );
        multT.setDialogTitle( R.string.feedback_interval_every );
        multT.setKey( "feedBackTimeN" );
        multT.setTitle( R.string.feedback_time_interval );
        intervalsCat.addPreference( multT );
        
        PreferenceCategory hrIntervalsCat = new PreferenceCategory( this );
        hrIntervalsCat.setTitle( R.string.feedback_heart_rate_interval );
        feedbackScreen.addPreference( hrIntervalsCat );

        // The heart rate interval has its own key, "bpmTimeFeedback", apart from the general time
        // interval, though both share the same title.
        ListPreference hrMultT = new ListPreference( this );
        hrMultT.setEntries( FeedbackOptions.heartRateIntervalEntries );
        hrMultT.setEntryValues( FeedbackOptions.heartRateIntervalValues );
        hrMultT.setDialogTitle( R.string.feedback_interval_every );
        hrMultT.setKey( "bpmTimeFeedback" );
        hrMultT.setTitle( R.string.feedback_time_interval );
        hrIntervalsCat.addPreference( hrMultT );

        PreferenceCategory hrZoneCat = new PreferenceCategory( this );
        hrZoneCat.setTitle( R.string.feedback_heart_rate_zone );
        feedbackScreen.addPreference( hrZoneCat );
        
        // Zone-change and maximum alerts are separate flags from the periodic zone and speed items
        // in the include category.
        CheckBoxPreference hrZoneTransition = new CheckBoxPreference( this );
        hrZoneTransition.setKey( "heartRateZoneChangedFeedback" );
        hrZoneTransition.setTitle( R.string.feedback_zone_feedback );
        hrZoneTransition.setSummary( R.string.feedback_when_you_change_zone );
        hrZoneCat.addPreference( hrZoneTransition );
        
        PreferenceCategory maxCat = new PreferenceCategory( this );
        maxCat.setTitle( R.string.feedback_break_maximum_cat );
        feedbackScreen.addPreference( maxCat );
        
        CheckBoxPreference maxSpeed = new CheckBoxPreference( this );
        maxSpeed.setKey( "maxSpeedFeedback" );
        maxSpeed.setTitle( R.string.feedback_max_speed );
        maxSpeed.setSummary( R.string.feedback_when_you_break_max_speed );
        maxCat.addPreference( maxSpeed );
        
        CheckBoxPreference maxHR = new CheckBoxPreference( this );
        maxHR.setKey( "maxHeartRateFeedback" );
        maxHR.setTitle( R.string.feedback_max_heart_rate );
        maxHR.setSummary( R.string.feedback_break_max_heart_rate );
        maxCat.addPreference( maxHR );

        PreferenceCategory verboseCat = new PreferenceCategory( this );
        verboseCat.setTitle( R.string.feedback_verbose );
        feedbackScreen.addPreference( verboseCat );

        // The verbose flag is the last item on the feedback sub-screen.
        CheckBoxPreference verbose = new CheckBoxPreference( this );
        verbose.setKey( "verbose" );
        verbose.setTitle( R.string.feedback_verbose );
        verbose.setSummary( R.string.feedback_verbose_speed );
        verboseCat.addPreference( verbose );
		
	} // addFeedbackPreferences()
	
	/**
	 * Adds the display category to the given root: keep-awake, brightness while awake, and a
	 * sub-screen of checkboxes that choose which figures are shown.
	 */
	protected void addDisplayPreferences( PreferenceScreen root ) {

        // Add category for Display
        PreferenceCategory cat = new PreferenceCategory( this );
        cat.setTitle( R.string.display );
        root.addPreference( cat );
        
        final Resources res = getResources();
        
        // Keep screen awake while recording option
        CheckBoxPreference keepViewsAwakePref = new CheckBoxPreference( this );
        keepViewsAwakePref.setKey( "keepAwake" );
        keepViewsAwakePref.setTitle( R.string.display_keep_screen_awake );
        keepViewsAwakePref.setSummary( R.string.display_keep_on_while_recording );
        cat.addPreference( keepViewsAwakePref );
        
        // Brightness while kept awake option
        String[] brights = {
           	res.getString( R.string.dim ),
           	res.getString( R.string.bright ) };
        // Brightness labels and stored values are paired by index: the first label stores "dim"
        // and the second stores "bright".
        String[] b_settings = { "dim", "bright" };
        ListPreference brightPref = new ListPreference( this );
        brightPref.setEntries( brights );
        brightPref.setEntryValues( b_settings );
        brightPref.setDialogTitle( R.string.awake_brightness );
        brightPref.setKey( "brightness" );
        brightPref.setTitle( R.string.awake_brightness );
        cat.addPreference( brightPref );
        // Brightness starts disabled when keep-awake is stored as off. This reflects the stored
        // value only at build time; the listener attached next is given brightPref.
        if ( !AppPrefs.isKeepAwake( this ) ) {
        	brightPref.setEnabled( false );
        }
        BrightnessListener lightsOn = new BrightnessListener( this, brightPref );
        keepViewsAwakePref.setOnPreferenceChangeListener( lightsOn ); 
        
        // Add link to Display Settings
        PreferenceScreen displayScreen = getPreferenceManager().createPreferenceScreen( this );
        displayScreen.setKey("display_screen");
        displayScreen.setTitle( R.string.display_configure );
        cat.addPreference( displayScreen );
        
        // Options for which data is displayed
		CheckBoxPreference displaySpeed = new CheckBoxPreference( this );
		displaySpeed.setKey( "displaySpeed" );
		displaySpeed.setTitle( R.string.display_speed );
		displaySpeed.setSummary( R.string.display_average_and_max );
		displayScreen.addPreference( displaySpeed );

		CheckBoxPreference displayPace = new CheckBoxPreference( this );
		displayPace.setKey( "displayPace" );
		displayPace.setTitle( R.string.display_pace );
		displayPace.setSummary( R.string.display_average_and_max );
		displayScreen.addPreference( displayPace );
		
		CheckBoxPreference displayCadence = new CheckBoxPreference( this );
		displayCadence.setKey( "displayCadence" );
		displayCadence.setTitle( R.string.display_cadence );
		displayCadence.setSummary( R.string.display_current_and_average );
		displayScreen.addPreference( displayCadence );
		
		CheckBoxPreference displayAltitude = new CheckBoxPreference( this );
		displayAltitude.setKey( "displayAltitude" );
		displayAltitude.setTitle( R.string.display_altitude );
		displayAltitude.setSummary( R.string.display_current_and_maximum );
		displayScreen.addPreference( displayAltitude );
		
		CheckBoxPreference displayAltGain = new CheckBoxPreference( this );
		displayAltGain.setKey( "displayAltGain" );
		displayAltGain.setTitle( R.string.display_altitude_gain );
		displayAltGain.setSummary( R.string.display_altitude_gain_desc );
		displayScreen.addPreference( displayAltGain );
		
		CheckBoxPreference displayHeartRate = new CheckBoxPreference( this );
		displayHeartRate.setKey( "displayHeartRate" );
		displayHeartRate.setTitle( R.string.display_heart_rate );
		displayHeartRate.setSummary( R.string.display_current_ave_max_zone );
		displayScreen.addPreference( displayHeartRate );

		CheckBoxPreference displayBreathingRate = new CheckBoxPreference( this );
		displayBreathingRate.setKey( "displayBreathingRate" );
		displayBreathingRate.setTitle( R.string.display_bioharness_data );
		displayBreathingRate.setSummary( R.string.display_breathing_rate_skin_temp );
		displayScreen.addPreference( displayBreathingRate );

		CheckBoxPreference displayCalories = new CheckBoxPreference( this );
		displayCalories.setKey( "displayCalories" );
		displayCalories.setTitle( R.string.display_calories );
		displayCalories.setSummary( R.string.display_total_and_per_minute );
		displayScreen.addPreference( displayCalories );

	} // addDisplayPreferences()

	/**
	 * Adds an "advanced" category with one link to a sub-screen grouping heart rate zones, GPS
	 * handling and tuning offsets.
	 */
	protected void addAdvancedPreferences( PreferenceScreen root ) {
	
        final Resources res = getResources();
        
        // Add link to Advanced Settings
        PreferenceScreen advancedScreen = getPreferenceManager().createPreferenceScreen( this );
        advancedScreen.setKey("advanced_screen");
        advancedScreen.setTitle( R.string.settings_advanced );
        PreferenceCategory cat3 = new PreferenceCategory( this );
        cat3.setTitle( R.string.settings_advanced );
        root.addPreference( cat3 );
        cat3.addPreference( advancedScreen );
        
        // Advanced Settings

        // Configure Heart Rate Zones
        PreferenceCategory cat4 = new PreferenceCategory( this );
        cat4.setTitle( R.string.settings_heart_rate_zones );
        advancedScreen.addPreference( cat4 );
        CheckBoxPreference karPref = new CheckBoxPreference( this );
        karPref.setKey( "useKarvonen" );
        karPref.setTitle( R.string.settings_use_karvonen );
        karPref.setSummary( R.string.settings_use_karvonen_desc );
        cat4.addPreference( karPref );
        // The maximum and resting heart rate pickers belong to the Karvonen option; their ranges
        // are given to NumberPreference, which interprets them.
        NumberPreference maxHR = new NumberPreference( this, 130, 220, 3, "BPM" );
        maxHR.setKey( "maxHeartRate" );
        maxHR.setTitle( R.string.settings_max_heart_rate );
        maxHR.setSummary( R.string.settings_only_if_you_know_it );
        cat4.addPreference( maxHR );
        NumberPreference restHR = new NumberPreference( this, 30, 100, 3, "BPM" );
        restHR.setKey( "restHeartRate" );
        restHR.setTitle( R.string.settings_rest_heart_rate );
        restHR.setSummary( R.string.settings_only_if_you_know_it );
        cat4.addPreference( restHR );
        // Both pickers start enabled or disabled together, following the stored useKarvonen flag
        // at build time. The listener is then handed both pickers so it can act on them.
        if ( AppPrefs.isUseKarvonen( this ) ) {
        	maxHR.setEnabled( true );
        	restHR.setEnabled( true );
        } else {
            maxHR.setEnabled( false );
            restHR.setEnabled( false );
        }
        MaxHeartRateListener mhrListener = new MaxHeartRateListener( this, maxHR, restHR );
        karPref.setOnPreferenceChangeListener( mhrListener );
        
        // GPS category
        PreferenceCategory gpsCat = new PreferenceCategory( this );
        gpsCat.setTitle( R.string.settings_gps );
        advancedScreen.addPreference( gpsCat );
        // Satellite reception threshold
        ListPreference admission = new ListPreference( this );
        // Seven labels are paired by index with AppPrefs.thresholdValues, so that array must hold
        // seven values in the same order. The chosen value is stored under "threshold".
        String[] signals = new String[7];
        signals[0] = getResources().getString( R.string.signal_very_poor );
        signals[1] = getResources().getString( R.string.signal_poor );
        signals[2] = getResources().getString( R.string.signal_weak );
        signals[3] = getResources().getString( R.string.signal_marginal );
        signals[4] = getResources().getString( R.string.signal_good );
        signals[5] = getResources().getString( R.string.signal_very_good );
        signals[6] = getResources().getString( R.string.signal_excellent );
        admission.setEntries( signals );
        admission.setEntryValues( AppPrefs.thresholdValues );
        admission.setDialogTitle( R.string.settings_satellite_threshold );
        admission.setKey( "threshold" );
        admission.setTitle( R.string.settings_satellite_threshold );
        admission.setSummary( R.string.settings_minimum_signal_for_tracking );
        gpsCat.addPreference( admission );
        // Auto responsiveness
        CheckBoxPreference autoResponse = new CheckBoxPreference( this );
        autoResponse.setKey( "autoResponse" );
        autoResponse.setTitle( R.string.settings_auto_responsiveness );
        autoResponse.setSummary( R.string.settings_based_on_category );
        // Manual responsiveness
        SeekBarPreference responsiveness = new SeekBarPreference( this, null );
        responsiveness.setTitle( R.string.settings_responsiveness );
        responsiveness.setSummary( R.string.settings_responsiveness_desc );
        if ( AppPrefs.isAutoResponse( this ) ) {
        	// Auto responsiveness
        	responsiveness.setEnabled( false );
        }
        AutoResponseListener resp = new AutoResponseListener( this, responsiveness );
        autoResponse.setOnPreferenceChangeListener( resp );
        // The checkbox is added just before the slider it governs, so the two appear next to each
        // other.
        gpsCat.addPreference( autoResponse );
        gpsCat.addPreference( responsiveness );
        // Auto start
        CheckBoxPreference autoStart = new CheckBoxPreference( this );
        autoStart.setKey( "autoStart" );
        autoStart.setTitle( R.string.settings_auto_start );
        autoStart.setSummary( R.string.settings_auto_start_desc );
        gpsCat.addPreference( autoStart );
        // Warning sounds
        CheckBoxPreference warning = new CheckBoxPreference( this );
        warning.setKey( "warningSounds" );
        warning.setTitle( R.string.settings_warning_sounds );
        warning.setSummary( R.string.settings_warning_sounds_desc );
        gpsCat.addPreference( warning );
        
        PreferenceCategory autoCalPrefs = new PreferenceCategory( this );
        autoCalPrefs.setTitle( R.string.tuning_cat );
        advancedScreen.addPreference( autoCalPrefs );
        
        // Altitude offset option
        AltitudeOffsetPreference altOffset = new AltitudeOffsetPreference( this, -75, 75, 8, res.getString( R.string.settings_altitude_offset ) );
        altOffset.setDialogTitle( R.string.settings_altitude_offset );
        altOffset.setKey( "altitudeOffset" );
        altOffset.setTitle( R.string.settings_altitude_offset );
        altOffset.setSummary( R.string.settings_altitude_offset_desc );
        autoCalPrefs.addPreference( altOffset );
        
        // Display Moving info Only option
        CheckBoxPreference movingOnly = new CheckBoxPreference( this );
        movingOnly.setKey( "movingInfo" );
        movingOnly.setTitle( R.string.settings_display_moving_only );
        movingOnly.setSummary( R.string.settings_display_moving_only_desc );
        autoCalPrefs.addPreference( movingOnly );
        
        // Minimum moving speed option
        MinMovingSpeedPreference minMoving = new MinMovingSpeedPreference( this, 2, 7, 8, res.getString( R.string.settings_min_moving_speed ) );
        minMoving.setDialogTitle( R.string.settings_min_moving_speed );
        minMoving.setKey( "minMovingSpeed" );
        minMoving.setTitle( R.string.settings_min_moving_speed );
        minMoving.setSummary( R.string.settings_min_moving_speed_desc );
        autoCalPrefs.addPreference( minMoving );
        
        // Zephyr HxM offset option
        HxmOffsetPreference hxmOffsetPref = new HxmOffsetPreference( this, -50, 20, 4, res.getString( R.string.settings_hxm_offset ) );
        hxmOffsetPref.setDialogTitle( R.string.settings_hxm_offset );
        hxmOffsetPref.setKey( "speedOffset" );
        hxmOffsetPref.setTitle( R.string.settings_hxm_offset );
        hxmOffsetPref.setSummary( R.string.settings_hxm_offset_desc );
        autoCalPrefs.addPreference( hxmOffsetPref );

	} // addAdvancedPreferences()

	/**
	 * Handles only request code 0, whose result is compared with the text-to-speech voice-data
	 * check outcome; any other request code falls through the switch and is ignored.
	 */
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {
		switch( requestCode ) {

			case 0:
				// On a pass, the stored flag, the sub-screen and the checkbox are all brought in
				// line, so the screen matches the stored state without a rebuild.
				if ( resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS ) {
					// Data files required by the speech synthesis engine are present.
					Log.i( "Check Voice", "already installed" );
					AppPrefs.setFeedbackEnabled( this, true );
					feedbackScreen.setEnabled( true );
					feedbackEnabledPreference.setChecked( true );
					AppPrefs.setFeedbackEnabled( this, true );
				} else {
					// Without voice data, feedback is stored as off and the engine's install-data
					// screen is opened. If no activity can handle that, the Throwable is caught,
					// so the settings screen stays open and feedback stays off.
					AppPrefs.setFeedbackEnabled( this, false );
					Intent i = new Intent();
					i.setAction( TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA );
					try {
						startActivity( i );
					} catch( Throwable t ) {	}
				}
				break;
		}
	} // onActivityResult()

	/** Called when the activity is first created. */
	@Override
	protected void onCreate( Bundle icicle ) {
		// The superclass must run first, before getPreferenceManager or setPreferenceScreen are
		// used.
		super.onCreate( icicle );

		// Store the current value of each setting once
		if ( !AppPrefs.isSettingsInitialized( this ) ) {
			// On the first run, each setting is read through its getter, which yields the stored
			// value or its default, and written straight back. This puts an explicit value under
			// each key before the widgets read them.
			AppPrefs.setBrightness( this, AppPrefs.getBrightness( this ) );
			AppPrefs.setUnits( this, AppPrefs.getUnits( this ) );
			AppPrefs.setKeepAwake( this, AppPrefs.isKeepAwake( this ) );
			AppPrefs.setMuteMusic( this, AppPrefs.isMuteMusic( this ) );
			AppPrefs.setFeedbackEnabled( this, AppPrefs.isFeedbackEnabled( this ) );
			AppPrefs.setWeight( this, AppPrefs.getWeight( this ) );
			AppPrefs.setDistanceFeedback( this, AppPrefs.isDistanceFeedback( this ) );
			AppPrefs.setTimeFeedback( this, AppPrefs.isTimeFeedback( this ) );
			AppPrefs.setSpeedFeedback( this, AppPrefs.isSpeedFeedback( this ) );
			AppPrefs.setAverageSpeedFeedback( this, AppPrefs.isAverageSpeedFeedback( this ) );
			AppPrefs.setCaloriesFeedback( this, AppPrefs.isCaloriesFeedback( this ) );
			AppPrefs.setHeartRateFeedback( this, AppPrefs.isHeartRateFeedback( this ) );
			AppPrefs.setHeartRateZoneFeedback( this, AppPrefs.isHeartRateZoneFeedback( this ) );
			AppPrefs.setCadenceFeedback( this, AppPrefs.isCadenceFeedback( this ) );
			AppPrefs.setDistanceInterval( this, AppPrefs.getDistanceInterval( this ) );
			AppPrefs.setTimeInterval( this, AppPrefs.getTimeInterval( this ) );
			AppPrefs.setZoneChangeFeedback( this, AppPrefs.isZoneChangeFeedback( this ) );
			AppPrefs.setMaxSpeedFeedback( this, AppPrefs.isMaxSpeedFeedback( this ) );
			AppPrefs.setAutoResponse( this, AppPrefs.isAutoResponse( this ) );
			AppPrefs.setAutoStart( this, AppPrefs.isAutoStart( this ) );
			AppPrefs.setMinMovingSpeed( this, AppPrefs.getMinMovingSpeed( this ) );
			AppPrefs.setThreshold( this, AppPrefs.getThreshold( this ) );
			AppPrefs.setWarningSounds( this, AppPrefs.isWarningSounds( this ) );
			// The flag is set only after every value has been written, so the block runs just once
			// per install.
			AppPrefs.setSettingsInitialized( this, true );
		} 

		// Turn on all display options once
		if ( !AppPrefs.isDisplaySettingsInitialized( this ) ) {
			// Writes true for each display key in one editor. commit() saves synchronously and
			// returns before the flag is set and before the screen is built.
			SharedPreferences prefs = AppPrefs.getPreferences( this );
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean( "displaySpeed", true );
			edit.putBoolean( "displayPace", true );
			edit.putBoolean( "displayAltitude", true );
			edit.putBoolean( "displayAltGain", true );
			edit.putBoolean( "displayHeartRate", true );
			edit.putBoolean( "displayBreathingRate", true );
			edit.putBoolean( "displayCadence", true );
			edit.putBoolean( "displayCalories", true );
			edit.commit();
			AppPrefs.setDisplaySettingsInitialized( this , true );
		}
		
		// The screen is built last, so every preference binds to values already seeded above.
		setPreferenceScreen( buildSettingsScreen() );
		
	} // onCreate()

	/**
	 * Runs each time the user leaves the settings screen, whether or not anything changed. When
	 * the recording service and its session logger both exist, the logger is told settings may
	 * have changed; otherwise only the log line is written.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.i( "Settings", "settings saved" );
		
		AppService appService = ServiceHolder.getService();
		if ( appService != null ) {
			SessionLogger sl = appService.getSessionLogger();
			if( sl != null ) {
				sl.onSettingsChanged();
			}
		}

	}

} // SettingsActivity class
