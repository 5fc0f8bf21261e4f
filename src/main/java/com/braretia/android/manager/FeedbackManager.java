/*
 * Turns workout measurements into spoken announcements through a text-to-speech wrapper, in any of
 * thirteen languages. The periodic caller passes a TrackManager to update, which checks, in this
 * order, training-plan and race prompts, new maximum speed and heart rate, heart-rate zone
 * changes, distance and duration milestones, and timed heart-rate reports. Each check is throttled
 * by millisecond timestamps, shared through canSpeak, so announcements do not pile up. A milestone
 * starts a chained report: speakNext walks feedbackKeys, speaks the first enabled item, and
 * onUtteranceCompleted resumes the walk when that utterance finishes. Phrases are per-language
 * format strings loaded once in the constructor, and loadSettings reads the rest from the current
 * preference profile.
 */
package com.braretia.android.manager;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.braretia.android.PreferenceStore;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.workout.IntervalPlan;
import com.braretia.android.workout.Race;
import com.braretia.android.workout.point.PlanPoint;
import com.braretia.geo.model.Altitude;
import com.braretia.geo.model.Distance;
import com.braretia.geo.model.NumberFormatter;
import com.braretia.geo.model.Pace;
import com.braretia.geo.model.Speed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Announces workout feedback using Text-to-Speech, such as distance and time milestones
 * along with speed, pace and heart rate.
 */
public class FeedbackManager implements TtsInitListener2, TtsUtteranceListener {

    /**
     * Unit index read from preferences: 0 selects kilometre phrases, 1 mile phrases and 2
     * nautical-mile phrases in every formatter below. Any other value leaves the unit text empty.
     */
    private int units;

    private Context    context;

    /**
     * Wrapper that all speech, silence and language calls go through. The constructor picks the
     * concrete class from the SDK level, and it reports back through onInit and
     * onUtteranceCompleted.
     */
    private BaseTtsWrapper speaker;

    /**
     * Duration milestone steps in minutes, at the same positions as durationLabels. Index 0 turns
     * the feature off. For example, index 3 gives 5 minutes, so update checks against 300-second
     * steps.
     */
    public static final int[] durationStepMinutes = { 0, 1, 2, 5, 10, 15 };
    /**
     * Distance milestone steps in display units. update multiplies the step by
     * Distance.getMetersPerUnit(units) to get a step in metres. Index 0 turns the feature off.
     */
    public static final float[] distanceSteps = { 0.0f, 0.25f, 0.5f, 1, 2, 5 };
    /**
     * Heart-rate report intervals in seconds of elapsed workout time, at the same positions as
     * heartRateLabels. Index 0 turns the feature off.
     */
    public static final int[] heartRateStepSeconds = { 0, 10, 20, 30, 60 };
    /**
     * Time-left prompt intervals in minutes, used by checkTrainingPlan as a minimum gap after the
     * last plan prompt. Index 0 turns the prompt off.
     */
    public static final int[] timeLeftStepMinutes = { 0, 1, 2, 5, 10 };

    /**
     * Stored preference values for the duration step. The index tables map each label back to its
     * position, so every label array must keep the same length and order as its step array.
     */
    public static final String[] durationLabels = 
        { "None", "1 minute", "2 minutes", "5 minutes", "10 minutes", "15 minutes" };
    /**
     * The distance labels are bare fractions or numbers. The unit comes from the units setting
     * when the distance is spoken, not from the label.
     */
    public static final String[] distanceLabels = { "None", "1/4", "1/2", "1", "2", "5" };
    public static final String[] heartRateLabels = { "None", "10 seconds", "20 seconds", "30 seconds", "60 seconds" };
    public static final String[] timeLeftLabels = { "None", "1 minute", "2 minutes", "5 minutes", "10 minutes" };
    
    /**
     * Abbreviated forms kept at the same positions as the full labels, so one step index selects
     * the matching short text.
     */
    public static final String[] shortDurationLabels = { "None", "1min", "2min", "5min", "10min", "15min" };
    public static final String[] shortDistanceLabels = { "None", "1/4", "1/2", "1", "2", "5" };
    public static final String[] shortHeartRateLabels = { "None", "10s", "20s", "30s", "60s" };
    public static final String[] shortTimeLeftLabels = { "None", "1min", "2min", "5min", "10min" };
    
    /**
     * Reverse lookup from a stored label to its array index, with the index boxed as an Integer.
     * This table is created at declaration, while the other three are created in the static block
     * below. All four are filled before any instance exists.
     */
    public static Hashtable durationIndexes = new Hashtable();
    public static Hashtable distanceIndexes;
    public static Hashtable heartRateIndexes;
    public static Hashtable timeLeftIndexes;
    static {
        // Fills each table with label to index. A stored preference string that matches no label
        // returns null here, and unboxing that null throws in loadSettings, where the exception is
        // caught and logged.
        for (int i=0; i<durationLabels.length; i++) {
            durationIndexes.put(durationLabels[i], i);
        }
        distanceIndexes = new Hashtable();
        for (int i=0; i<distanceLabels.length; i++) {
            distanceIndexes.put(distanceLabels[i], i);
        }
        heartRateIndexes = new Hashtable();        
        for (int i=0; i<heartRateLabels.length; i++) {
            heartRateIndexes.put(heartRateLabels[i], i);
        }
        timeLeftIndexes = new Hashtable();        
        for (int i=0; i<timeLeftLabels.length; i++) {
            timeLeftIndexes.put(timeLeftLabels[i], i);
        }
        
    }

    /**
     * Master switch from preferences. When false, update only stores the workout and returns
     * before any announcement check.
     */
    private boolean      feedbackEnabled;

    /**
     * Selected step indexes for the four periodic features. Each is an index into its step array,
     * and 0 means disabled. They keep their previous values if a lookup in loadSettings throws
     * partway through.
     */
    private int          distanceIndex;
    private int          durationIndex;
    private int          heartRateIndex;
    private int          timeLeftIndex;
    
    /**
     * Language code used as the key into both phrasesByLanguage and localesByCode. setLanguage
     * replaces it with English when no locale is registered for it.
     */
    private String       language;
    
    /**
     * Maps a language code to a map from phrase key to format string. loadPhrases fills it with
     * the same key set for every language, so translate can look up any key whatever language is
     * chosen.
     */
    private HashMap phrasesByLanguage = new HashMap();    
    
    /**
     * Preference profile name passed to every PreferenceStore read and to speak. It starts empty
     * and is replaced by the current category profile in loadSettings.
     */
    private String profile = "";
        
    /**
     * Language codes shared by the phrase table, the locale table and languageCodes.
     */
    public static String codeEnglish = "en";
    public static String codeFrench = "fr";
    public static String codeGerman = "de";
    public static String codeItalian = "it";
    public static String codeSpanish = "es";
    public static String codePortuguese = "pt";
    public static String codeJapanese = "ja";
    public static String codeSwedish = "sv";
    public static String codeCzech = "cs";
    public static String codePolish = "pl";
    public static String codeDutch = "nl";
    public static String codeNorwegian = "nb";
    public static String codeHungarian = "hu";
    
    /**
     * Ordered list of the thirteen supported codes, in the same order as the code fields above.
     */
    public static String[] languageCodes = 
    {  codeEnglish, codeFrench, codeGerman, codeItalian, codeSpanish, codePortuguese, codeJapanese, 
        codeSwedish, codeCzech, codePolish, codeDutch, codeNorwegian, codeHungarian };
    
    /**
     * Spoken clock format. The constructor picks it from the device's 24-hour setting.
     */
    DateFormat timeFormat = null;
    /**
     * Locale for each language code, used for text-to-speech language selection and for
     * locale-aware number formatting. A code with no entry makes setLanguage fall back to US
     * English.
     */
    public static  HashMap  localesByCode = new HashMap();
    
    static {        
        // French, English, German and Italian use the predefined Locale constants. The other nine
        // are built from the bare language code with no country.
        localesByCode.put(codeFrench,  Locale.FRENCH);
        localesByCode.put(codeEnglish, Locale.ENGLISH);
        localesByCode.put(codeGerman,  Locale.GERMAN);
        localesByCode.put(codeItalian, Locale.ITALIAN);
        localesByCode.put(codeSpanish, new Locale(codeSpanish));
        localesByCode.put(codePortuguese, new Locale(codePortuguese));
        localesByCode.put(codeJapanese, new Locale(codeJapanese));
        localesByCode.put(codeSwedish, new Locale(codeSwedish));
        localesByCode.put(codeCzech, new Locale(codeCzech));
        localesByCode.put(codePolish, new Locale(codePolish));
        localesByCode.put(codeDutch, new Locale(codeDutch));
        localesByCode.put(codeNorwegian, new Locale(codeNorwegian));
        localesByCode.put(codeHungarian, new Locale(codeHungarian));
    }

    /**
     * Order of the chained report. Each key is both a boolean preference name and a branch in
     * feedbackFor, so a key added here needs a matching branch there or it will never produce
     * speech.
     */
    public static final String[] feedbackKeys = { "prependAppNameFeedback", "distanceFeedback", "timeFeedback",
        "currentTimeFeedback", "averagePaceFeedback",
        "paceFeedback", "currentPaceFeedback", "caloriesFeedback", "speedFeedback", "aveSpeedFeedback", 
        "heartRateFeedback", "heartRateZoneFeedback", "KEY_heartRatePercentFeedback", "cadenceFeedback", 
        "breathingRateFeedback", "skinTempFeedback", "altitudeFeedback", "altitudeGainFeedback" };

    /**
     * Latest workout snapshot. It is replaced on every update call and read later by feedbackFor
     * and checkHeartRateReport, including when a chained report continues from
     * onUtteranceCompleted.
     */
    TrackManager workout;
    /**
     * Set only after a successful engine init and language setup, and cleared if onInit throws.
     * update does nothing beyond storing the workout until this is true.
     */
    private boolean ttsReady;

    /**
     * Builds the speaker first, because the wrapper starts engine setup and calls onInit later. At
     * that point ttsReady is still false, so loadSettings reads the language but skips
     * setLanguage, leaving that step to onInit.
     */
    public FeedbackManager(Context context) {
        this.context = context;
        // The application name is read once here and spoken as-is by the prependAppNameFeedback
        // item.
        appName = context.getResources().getString(com.braretia.android.ui.activity.pro.R.string.app_name);    
        if (Build.VERSION.SDK_INT >= 15) {// Build.VERSION_CODES.ICE_CREAM_SANDWICH
        	speaker = new WrapTts(context, this, this);
        } else if (Build.VERSION.SDK_INT >= 8) { //Build.VERSION_CODES.FROYO
        	speaker = new LegacyTtsWrapper(context, this, this);
        } else { 
        	speaker = new TtsWrapper(context, this, this);
        }        
        // Settings and phrases must both be loaded before the first update call, because translate
        // needs the phrase maps and language set.
        loadSettings();
        loadPhrases();
        
        // Both patterns give hour and minute separated by a space, without zero padding. For
        // example, 14:05 is rendered as "14 5" in 24-hour mode and "2 5" in 12-hour mode, with no
        // AM/PM marker.
        if (android.text.format.DateFormat.is24HourFormat(context)) {
            timeFormat = new SimpleDateFormat("H m");
        } else {
            timeFormat = new SimpleDateFormat("h m");
        }        
    }

    /**
     * Engine callback. On success it applies the language first and then marks the manager ready,
     * so no announcement can run before the locale is set.
     */
    @Override
    public void onInit(int status) {
        try {
	        // status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
	        if (status == TextToSpeech.SUCCESS) {
	            // Called before ttsReady becomes true. If setLanguage throws, the catch below
	            // leaves ttsReady false.
	            setLanguage();
	            ttsReady = true;
	            
	        } else {
	            Log.e("Feedback", "Could not initialize TextToSpeech.");
	        }
	        
	        // Runs after both success and failure, so the wrapper gets its post-init call either
	        // way.
	        speaker.initialize();
        } catch (Exception e) {
        	// Any exception during setup disables speech until a later onInit call succeeds.
        	ttsReady = false;
            Log.e("Feedback", "Could not initialize TextToSpeech.");
        }
    }

    /**
     * Main entry, called with each new workout snapshot. Later checks use the timestamps that
     * earlier checks update, so plan and race prompts, which run first, can hold back the
     * statistic announcements that follow for at least 5 seconds.
     */
    public void update(TrackManager workout_new) {
        this.workout = workout_new;
    	
        long audio_new = System.currentTimeMillis();
        if (ttsReady && canSpeak(audio_new)) {
        }

        // The workout is stored before this return, so a chained report already running can still
        // read fresh values.
        if (!ttsReady || !feedbackEnabled)
            return;
        // The plan and race checks run only when the workout returns those objects, and both can
        // run on the same update.
        IntervalPlan planManager = workout.getReportListenerA();
        if (planManager != null) {
            checkTrainingPlan(workout, planManager);
        }
        Race raceManager = workout.getDeviceListener();
        if (raceManager != null) {
            checkRace(workout, raceManager);
        }
        double speedNew = workout.getMaxSpeedValue();
        // A rise in the maximum triggers an announcement. maxSpeedReported is updated even when
        // canSpeak or the preference blocks the speech, so a blocked record is not retried unless
        // the maximum rises again.
        if (speedNew > maxSpeedReported) {
            checkMaxSpeed(speedNew, this.units);
        }
        maxSpeedReported = speedNew;   
        
        // Same rule as for speed: the stored maximum advances whether or not anything was spoken.
        int maxHeartRateNew = workout.getMaxHeartRate();
        if (maxHeartRateNew > maxHeartRateReported) {
            checkMaxHeartRate(maxHeartRateNew);
        }
        maxHeartRateReported = maxHeartRateNew;
        
        int heartRate = workout.getHeartRate();
        // A reading of 0 or less is treated as no heart-rate data. In that case both the zone
        // check and the stored zone are skipped.
        if (heartRate > 0) {
            int heartRateZone = workout.getReportListener().heartRateZone(heartRate);
            // A zone change is announced only when canSpeak allows. The new zone is stored either
            // way, so a change blocked by throttling is not announced later.
            if (heartRateZone != lastHeartRateZone) {
                checkHeartRateZone(heartRateZoneName(heartRateZone));
            }
            lastHeartRateZone = heartRateZone;
        }
        if (distanceIndex != 0) {
            // Step in metres is metres-per-unit times the chosen step. For example, if that
            // product is 500 and the total distance is 1730, then 1730 is at least 0 + 500, so the
            // last reported distance becomes floor(1730/500) × 500 = 1500 and the next report
            // fires at 2000 or more.
            float multipple = Distance.getMetersPerUnit(units) * FeedbackManager.distanceSteps[distanceIndex];
            double distance = workout.getTotalDistance();
            if (distance >= lastReportedDistance+multipple) {
                // Snapping down to a whole multiple keeps milestones on round values, even if
                // updates arrive late or skip a step.
                lastReportedDistance = (int) Math.floor(distance/multipple) * multipple;
                Log.i("Feedback", "distance:" + distance + " previousReportedDistance:" + lastReportedDistance);
                checkDistanceReport();  
            }
        }
        if (durationIndex != 0) {
            int duration = workout.getElapsedSeconds();
            // Step length in seconds. For example, index 2 gives 120. With duration 250 and last
            // reported 0, 250 is greater than 120, so last reported becomes (250/120) × 120 = 240,
            // using integer division, and the next report needs more than 360 seconds.
            int roundedDuration = 60*FeedbackManager.durationStepMinutes[durationIndex];
            if (duration > lastReportedDuration+roundedDuration) {                
                lastReportedDuration = (int) Math.floor(duration/roundedDuration) * roundedDuration;
                Log.i("Feedback", "duration:" + duration + " previousReportedDuration:" + lastReportedDuration);
                // The duration milestone starts the same chained report as the distance milestone,
                // so both share its 30-second guard.
                checkDistanceReport();  
            }
        }
        if (heartRateIndex != 0) {
            int duration = workout.getElapsedSeconds();
            // Unlike the milestones, this stores the raw elapsed time, so reports drift with
            // update timing instead of staying on multiples. For example, with a 30-second step
            // and last report at 31, the next fires above 61.
            if (duration > lastHeartRateReportTime + heartRateStepSeconds[heartRateIndex]) {                
                lastHeartRateReportTime = duration;
                checkHeartRateReport();
            }
        }
       
    }

    /**
     * Last milestone values: distance in metres, duration and heart-rate report time in elapsed
     * workout seconds. They start at 0 and are never reset in this class.
     */
    private double       lastReportedDistance = 0;
    private long         lastReportedDuration = 0;    
    private long         lastHeartRateReportTime = 0;
    
    /**
     * Last maxima and zone seen by update. Each starts at 0, so any positive maximum on the first
     * update counts as a rise.
     */
    private double       maxSpeedReported = 0;
    private int          maxHeartRateReported = 0;
    private int          lastHeartRateZone    = 0;
   
    /**
     * Passed to every speak call. It is read from the isMuteMusic preference in loadSettings.
     */
    private boolean      interrupt = false;
    
    /**
     * Controls formatSpeedValue's decimal places: true gives 1 fractional digit, false gives 0. It
     * is read from the isVerbose preference.
     */
    private boolean      wholeNumbers = false;
    /**
     * Wall-clock millisecond timestamps. lastSpokenTime feeds the 5-second gap in canSpeak,
     * lastTimeReportTime the 30-second gap after a chained report starts, and lastPlanFeedbackTime
     * the plan and race prompt windows.
     */
    private long         lastSpokenTime = 0;
    private long         lastTimeReportTime = 0;
    private long         lastPlanFeedbackTime = 0;    

    /**
     * Returns the wrapper's string for this utterance. feedbackFor passes it back as pendingText,
     * and onUtteranceCompleted compares that against the finished utterance id to continue the
     * chain.
     */
    private String speak(String text) {
        return speaker.speak(text, interrupt, profile);
    }
    
    /**
     * Queues 1000 ms of silence after the preceding text so that consecutive items are heard
     * separately.
     */
    private void pause() {
        speaker.playSilence(1000);
    }

    /**
     * A key missing from the current language's map is logged and becomes an empty string.
     * String.format on that empty pattern then yields empty text, with no exception.
     */
    private String translate(String key) {
        String text = (String) ((HashMap) phrasesByLanguage.get(language)).get(key);
        if (text == null) {
            text = "";
            Log.e("Feedback", "missing translation " + key + " lang " + language);
        }
        return text;
    }

    /**
     * Announces a new top speed only when canSpeak allows and the profile enables it. The spoken
     * text is the translated max-speed pattern filled with the formatted speed.
     */
    private void checkMaxSpeed(double speed, int units) {
        long now = System.currentTimeMillis();
        if (canSpeak(now) && PreferenceStore.getMaxSpeedFeedback(context, profile)) {
            formatSpeed(translate("maxSpeed"), speed, units);
            pause();
            lastSpokenTime = now;
            Log.i("Feedback", "broke max speed");
        }
    }
    
    /**
     * The heart-rate phrase is formatted first and then nested into the max-heart-rate phrase, so
     * the announcement carries the bpm wording.
     */
    private void checkMaxHeartRate(int hr) {
        long now = System.currentTimeMillis();
        if (canSpeak(now) && PreferenceStore.getMaxHeartRateFeedback(context, profile)) {
            speak(String.format(translate("maxHeartRate"), String.format(translate("heartRate"), hr)));
            pause();
            lastSpokenTime = now;
            Log.i("Feedback", "broke max hr " + hr );
        }
    }
    
    /**
     * The zone name arrives already translated from heartRateZoneName and is placed into the
     * heart-rate-zone phrase.
     */
    private void checkHeartRateZone(String heartRateZoneName) {
        long now = System.currentTimeMillis();
        if (canSpeak(now) && PreferenceStore.isHeartRateZoneChangedFeedback(context, profile)) {
            speak(String.format(translate("heartRateZone"), heartRateZoneName));
            pause();
            lastSpokenTime = now;
            Log.i("Feedback", "heart rate zone " + heartRateZoneName );
        }        
    }
    
    /**
     * Timed heart-rate report. It speaks the bpm value, the percentage, both or neither, depending
     * on two separate preferences.
     */
    private void checkHeartRateReport() {
        long now = System.currentTimeMillis();
        int hr = workout.getHeartRate();
        if (canSpeak(now) && hr > 0) {
            if (PreferenceStore.isPeriodicHeartRateFeedback(context, profile)) {
                speak(String.format(translate("heartRate"), hr));
                pause();
            }
            if (PreferenceStore.isPeriodicHeartRatePercentFeedback(context, profile)) {
                // The percentage comes from the workout's report listener for the current heart
                // rate, and is spoken as an integer.
                int hrPercent = workout.getReportListener().intensityPercent(hr);
                speak(String.format(translate("heartRatePercent"), hrPercent));
                pause();
            } 
            // The timestamp advances whenever canSpeak passed and heart rate was positive, even if
            // both preferences were off.
            lastSpokenTime = now;                      
        }
    }

    /**
     * Plan prompts in priority order: completion after 15 s, pace or heart-rate target after 20 s,
     * then remaining distance or time after the chosen interval. A tier that speaks stops the
     * later tiers, and all tiers measure from the shared lastPlanFeedbackTime.
     */
    private void checkTrainingPlan(TrackManager workout, IntervalPlan planManager) {
        boolean spoken = false;
        long now = System.currentTimeMillis();
        // Mode 0 measures the plan by remaining distance, and any other mode by remaining seconds.
        // Completion is announced when the remaining amount reaches 0 or less.
        if (now - 15000 > lastPlanFeedbackTime) {
            if (planManager.getMode() == 0) {
                double distanceLeft = planManager.remainingDistance;
                if (distanceLeft <= 0) {
                    speak(translate("trainingPlanComplete"));
                    spoken = true;
                }
            } else {
                int secondsLeft = planManager.remainingTime;
                if (secondsLeft <= 0) {
                    speak(translate("trainingPlanComplete"));
                    spoken = true;
                } 
            }
        }
        // Metres per display unit for the target conversion: 1000 for kilometres, one statute mile
        // for units 1 and one nautical mile for units 2.
        if (!spoken && now - 20000 > lastPlanFeedbackTime) {
            double metersPerUnit = 1000;
            if (units == 1) {
                metersPerUnit = 1609.344f;
            } else if (units == 2) {
                metersPerUnit = 1852;
            }            
            // Without a current interval there is no target to compare, so the flow goes on to the
            // time-left tier.
            PlanPoint point = planManager.currentInterval;
            if (point != null) {
                spoken = checkPaceTarget(planManager, point, workout, metersPerUnit);
            }
        }

        // Interval in milliseconds from timeLeftStepMinutes. For example, index 3 is 5 minutes, or
        // 300000 ms, so the remaining amount is spoken at most every 5 minutes and only when it is
        // positive.
        if (!spoken && timeLeftIndex != 0 && now - (60000*FeedbackManager.timeLeftStepMinutes[timeLeftIndex]) > lastPlanFeedbackTime) {
            if (planManager.getMode() == 0) {
                double distanceLeft = planManager.remainingDistance;
                if (distanceLeft > 0) {
                    formatDistance(translate("distanceLeft"),  distanceLeft, units);
                    spoken = true;
                }
            } else {
                int daurationLeft = planManager.remainingTime;
                if (daurationLeft > 0) {
                    formatDurationValue(translate("timeLeft"), daurationLeft, units);
                    spoken = true;
                }
            }
        }
        // The timestamps update only when something was spoken, so a quiet pass does not push the
        // windows forward.
        if (spoken) {
            lastSpokenTime = now;
            lastPlanFeedbackTime = now;
        }
    }
    
    /**
     * Race prompts in priority order: the result after 15 s once finished, the gap to the opponent
     * after 20 s. Both share lastPlanFeedbackTime with the plan prompts.
     */
    private void checkRace(TrackManager workout, Race raceManager) {
        boolean spoken = false;
        long now = System.currentTimeMillis();
        if (now - 15000 > lastPlanFeedbackTime) {
            if (raceManager.finished) {
                // The won flag picks the winning or losing phrase. Either way the prompt counts as
                // spoken.
                if (raceManager.won) {
                    speak(translate("raceCompleteYouWon"));
                    spoken = true;
                } else {
                    speak(translate("raceCompleteYouLost"));
                    spoken = true;
                }                
            }
        }
        if (!spoken && now - 20000 > lastPlanFeedbackTime) {
            // The absolute difference of the two race fields is spoken as a distance. The behind
            // phrase is used when currentTime is larger and the in-front phrase otherwise,
            // including when they are equal.
            if (raceManager.currentTime > raceManager.elapsedDistance) {
            	formatDistance(translate("youAreInBehind"), raceManager.currentTime-raceManager.elapsedDistance, units);               
                spoken = true;
            } else {
            	formatDistance(translate("youAreInFront"), raceManager.elapsedDistance-raceManager.currentTime, units);               
                spoken = true;
            }                

        }
        if (!spoken && now - 60000 > lastPlanFeedbackTime) {
            double distanceLeft = raceManager.remainingDistance;
            if (distanceLeft > 0) {
            	formatDistance(translate("distanceLeft"), distanceLeft, units);
                spoken = true;
            }             
        }

        // Same timestamp rule as the plan prompts: both gaps restart only after speech.
        if (spoken) {
            lastSpokenTime = now;
            lastPlanFeedbackTime = now;
        } 
    }
    
    /**
     * Compares the live value with the current interval's bounds and speaks at most one
     * correction. Target type 0 checks speed, 1 pace and 2 heart rate. Both bounds come from the
     * PlanPoint, converted with metersPerUnit, and the method returns whether anything was spoken.
     */
    private boolean checkPaceTarget(IntervalPlan plan, PlanPoint point, TrackManager workout, double metersPerUnit) {
        boolean spoken = false;          
        if (plan.getCurrentIndex() == 0) {
            double maxIntensity = point.maxIntensityFor(metersPerUnit);
            double intensity    = point.intensityFor(metersPerUnit);
            
            // Above the upper bound prompts to slow down and below the lower bound prompts to
            // speed up, with current and target values in the unit's speed phrase. Within the
            // bounds it stays silent.
            double currentSpeed = workout.getLatestSpeed();
            if (currentSpeed > maxIntensity) {
                speak(String.format(translate("goSlowerSpeed"), formatSpeedValue(false, "", currentSpeed, units), formatSpeedValue(false, "", (float) maxIntensity, units))); 
                spoken = true;
                Log.i("Feedback", "Above pace speed " +currentSpeed+ "ms > " +maxIntensity+ "ms");            
            } else if (currentSpeed < intensity) {
                speak(String.format(translate("goFasterSpeed"), formatSpeedValue(false, "", currentSpeed, units), formatSpeedValue(false, "", (float) intensity, units)));
                spoken = true;
                Log.i("Feedback", "Below pace speed " +currentSpeed+ "ms < " +intensity+ "ms");
            }
        } else if (plan.getCurrentIndex() == 1) {
            double maxIntensity = point.maxIntensityFor(metersPerUnit);
            double intensity    = point.intensityFor(metersPerUnit);
            
            // The pace branch compares the same way but speaks both values as pace, so a higher
            // value than the bound, meaning faster, asks to slow down.
            double currentPace = workout.getCurrentSpeed();
            if (currentPace > maxIntensity) {
                spoken = true;
                Log.i("Feedback", "Above pace speed " +currentPace+ "ms > " +maxIntensity+ "ms");
                speak(String.format(translate("goSlowerPace"), paceText(currentPace, units), paceText((float) maxIntensity, units))); 
            } else if (currentPace < intensity) {
                spoken = true;
                Log.i("Feedback", "Below pace speed " +currentPace+ "ms < " +intensity +"ms");
                speak(String.format(translate("goFasterPace"), paceText(currentPace, units), paceText((float) intensity, units)));
            }
        } else if (plan.getCurrentIndex() == 2) {
            // The bounds are truncated to whole bpm before comparing. For example, 150.9 becomes
            // 150, so a heart rate of 151 counts as above it.
            int maxIntensity = (int) point.maxIntensityFor(metersPerUnit);
            int intensity    = (int) point.intensityFor(metersPerUnit);            
            int heartRate = workout.getHeartRate();
            if (heartRate > maxIntensity) {
                // The decrease and increase phrases take two integer arguments: the current heart
                // rate and the bound it crossed.
                speak(String.format(translate("decreaseEffort"), heartRate, maxIntensity));
                spoken = true;
                Log.i("Feedback", "Above heart rate " +heartRate+ "bpm > " +maxIntensity+"bpm");
            } else if (heartRate < intensity) {
                speak(String.format(translate("increaseEffort"), heartRate, intensity));
                spoken = true;
                Log.i("Feedback", "Below heart rate " +heartRate+ "bpm < " +intensity+"bpm");
            } else {
                Log.i("Feedback", "In heart rate zone");   
            }
            
        }
        return spoken;
    }
    
    /**
     * Starts a chained report at most once every 30 s. Setting lastTimeReportTime also blocks
     * every canSpeak-gated announcement for the next 30 s, so the chain is not interrupted.
     */
    private void checkDistanceReport() {
        long now = System.currentTimeMillis();
        if (now - 30000 > lastTimeReportTime) {
            lastSpokenTime = now;
            lastTimeReportTime = now;
            // true resets the chain to the first key.
            speakNext(true);
        }
    }
    
    /**
     * Chain state: spokenIndex is the position in feedbackKeys of the item being spoken, or -1
     * when idle, and pendingText is the id that onUtteranceCompleted waits for.
     */
    int spokenIndex = -1;
    String pendingText = null;
    /**
     * Advances to the next enabled key that produces speech and stops there. The next step comes
     * only when onUtteranceCompleted sees pendingText finish, so items play one after another
     * rather than all being queued at once.
     */
    private void speakNext(boolean first) {
        boolean foundOne = false;
        if (first) {
            spokenIndex = -1;
            pendingText = null;
        } else if (spokenIndex == -1) { // only continue stream if we were started
            return;
        }       
       
        // Moves past the item just spoken. On a fresh start it moves from -1 to 0.
        spokenIndex++;
        for(; spokenIndex<feedbackKeys.length; spokenIndex++) {
            String key = feedbackKeys[spokenIndex];
            if (PreferenceStore.getBooleanPreference(context, key, profile)) {
                // feedbackFor speaks as a side effect. A null result means nothing was said for
                // that key, for example heart rate 0, so the loop moves on.
                pendingText = feedbackFor(key);
                if (pendingText != null) {
                    foundOne = true;
                    break;
                } 
            }
        }
        // Reaching the end without speech returns to idle. Later completion callbacks then stop at
        // the -1 check until a new report starts.
        if (!foundOne) {
        	Log.i("Feedback", "sayNext DONE FOR NOW");
            spokenIndex = -1;
        }
    }
    
    /**
     * Speaks the item for one key and returns the spoken id, or null when the key matches no
     * branch or its value guard fails. Several branches require a positive reading, so absent
     * sensor data is skipped rather than spoken as zero.
     */
    private String feedbackFor(String feedbackKey) {
        String text = null;
        // These values are read once per call, before the branch is chosen, and are used both for
        // the positivity guards and for the spoken values.
        int heartRate = workout.getHeartRate();
        int cadence = workout.getCadence();
        int calories = workout.getMaxAltitude();
        double breathingRate = workout.getBleSpeed();
        double skinTempurature = workout.getBleLatitude();
        if ("prependAppNameFeedback".equals(feedbackKey)) {
            // Every branch queues a 1-second silence after its text, so the completion callback
            // arrives only after the text itself has been spoken.
            text = speak(appName);
            pause();
        } else if ("speedFeedback".equals(feedbackKey)) {
        	text = formatSpeed(translate("speed"), workout.getLatestSpeed(), units);                                 
            pause();
        } else if ("aveSpeedFeedback".equals(feedbackKey)) {
        	text =  formatSpeed(translate("aveSpeed"), workout.getMaxDistance(), units);
            pause();
        } else if ("timeFeedback".equals(feedbackKey)) {
            text = timeText(workout, false, units);
            pause();
        } else if ("distanceFeedback".equals(feedbackKey)) {
            text = distanceText(workout, units); 
            pause();
        } else if ("currentTimeFeedback".equals(feedbackKey)) {           
            text = currentTimeText();
            pause();
        } else if ("paceFeedback".equals(feedbackKey)) {
            text = paceText(workout, units);
            pause();
        } else if ("averagePaceFeedback".equals(feedbackKey)) {
            text = averagePaceText(workout, false, units);
            pause();
        } else if ("currentPaceFeedback".equals(feedbackKey)) {
            text = currentPaceText(workout, units);           
            pause();
        } else if ("heartRateFeedback".equals(feedbackKey) && heartRate > 0) {
            text = speak(String.format(translate("heartRate"), heartRate));
            pause();
        } else if ("heartRateZoneFeedback".equals(feedbackKey) && heartRate > 0) {
            int heartRateZone = workout.getReportListener().heartRateZone(heartRate);
            text = speak(heartRateZoneName(heartRateZone));
            pause();
        } else if ("KEY_heartRatePercentFeedback".equals(feedbackKey) && heartRate > 0) {
            int percent = workout.getReportListener().intensityPercent(heartRate);
            text = speak(String.format(translate("heartRatePercent"), percent));
            pause();
        } else if ("cadenceFeedback".equals(feedbackKey) && cadence > 0) {
            text = speak(String.format(translate("cadence"), cadence));
            pause();
        } else if ("caloriesFeedback".equals(feedbackKey) && calories > 0) {
            text = speak(String.format(translate("calories"), calories));
            pause();            
        } else if ("breathingRateFeedback".equals(feedbackKey) && breathingRate > 0) {
        	// The one-decimal value is formatted for the chosen language's locale, so the decimal
        	// separator matches the speech language.
        	text = speak(String.format(translate("breathingRate"), NumberFormatter.formatFixedForLocale(breathingRate, 1, (Locale) localesByCode.get(language))));
            pause();
        } else if ("skinTempFeedback".equals(feedbackKey) && skinTempurature > 0) {
        	text = speak(String.format(translate("skinTemp"),  NumberFormatter.formatFixedForLocale(skinTempurature, 1, (Locale) localesByCode.get(language))));
            pause();                
        } else if ("altitudeFeedback".equals(feedbackKey)) {
        	// Both altitude items go through formatAltitude, which converts to the unit and
        	// truncates to a whole number.
        	text = formatAltitude(translate("altitude"), workout.getAltitudeValue(), units);                                 
            pause();
        } else if ("altitudeGainFeedback".equals(feedbackKey)) {
        	text =  formatAltitude(translate("altitudeGain"), workout.getStartTimeIndex(), units);
            pause();
        }
        return text;
    }
    
 
    /**
     * The clock phrase and the formatted time are joined with a space and spoken as one utterance.
     */
    private String currentTimeText() {    	
        return speak(translate("currentTime") + " " + timeFormat.format(new Date()));
    }

    /**
     * Elapsed seconds are spoken through formatDuration with no label.
     */
    private String timeText(TrackManager workout, boolean isInstant, int units) {
        int seconds = workout.getElapsedSeconds();
        return formatDurationValue("", seconds, units);
    }

    /**
     * Total metres are converted and spoken with the unit phrase and no label.
     */
    private String distanceText(TrackManager workout, int units) {
        double distance = workout.getTotalDistance();
        return formatDistance("", distance, units);         
    }

    /**
     * If the first getter returns 0, the second is used instead. Nothing is spoken and null is
     * returned when the result is still 0 or less, so the chain skips this item.
     */
    private String paceText(TrackManager workout, int units) {
        double pace = workout.getAverageSpeed();
        if (pace == 0) {
            pace = workout.getMaxDistance();
        }
        return pace > 0 ? formatValue(translate("pace"), pace, units) : null;
    }

    /**
     * Builds pace text from a speed. The per-unit prefix is a format pattern with one slot for the
     * duration produced from Pace.paceSeconds. A speed of 0 or less, or an unknown unit index,
     * gives empty text.
     */
    private String paceText(double speed, int units) {
        String paceText = "";
        if (speed > 0) {
            String prefix = "";
            switch (units) {
            case 0:
                prefix = translate("pacePerKilometer");
                break;
            case 1:
                prefix = translate("pacePerMile");
                break;
            case 2:
                prefix = translate("pacePerNauticalMile");
                break;
            default:
                break;
            }
            // The pace seconds are truncated to an int before formatting. For example, 305.8
            // seconds becomes 305, which formatDuration speaks as 5 minutes 5 seconds.
            String duration = formatDuration((int)Pace.paceSeconds(units, speed));
            paceText = String.format(prefix+"", duration);
        }
        return paceText;
    }    
    
    /**
     * Same fallback and null rule as paceText(workout), but with the current-pace phrase.
     */
    private String currentPaceText(TrackManager workout, int units) {
        double pace = workout.getCurrentSpeed();
        if (pace == 0) {
            pace = workout.getMaxDistance();
        }
        return pace > 0 ? formatValue(translate("currentPace"), pace, units) : null;
    }

    /**
     * isInstant picks which getter supplies the value. The report chain always passes false.
     */
    private String averagePaceText(TrackManager workout, boolean isInstant, int units) {
        double pace;
        if (isInstant) {
            pace = workout.getBestSpeed();
        } else {
            pace = workout.getMaxDistance();
        }
        return pace > 0 ? formatValue(translate("avePace"), pace, units) : null;
    }

    /**
     * An empty label speaks the bare duration, and otherwise the duration fills the label's single
     * slot.
     */
    private String formatDurationValue(String label, int seconds, int units) {
        return label.length() > 0 ? speak(String.format(label,  formatDuration(seconds)))
                : speak(formatDuration(seconds));
    }
   
    /**
     * Despite the parameter name, the value is a speed that paceText turns into pace text. Zero or
     * negative input speaks nothing and returns null.
     */
    private String formatValue(String label, double distance, int units) {
        String description = null;
        if (distance > 0) {
            description = label.length() > 0 ? speak(String.format(label,   
                                                 paceText(distance, units)))
                                     : speak(paceText(distance, units));                         
        }
        return description;
    }
    
    /**
     * Speaks the formatted speed and returns the spoken id. With an empty label only the value and
     * unit text are spoken.
     */
    private String formatSpeed(String label, double speed, int units) {
        return speak(formatSpeedValue(false, label, speed, units));     
    }
    
    private String formatSpeedValue(boolean withSuffix, String label, double speed, int units) {
        // Converts metres per second to the display unit first. Rounding up happens only when
        // withSuffix is true, and every call shown passes false.
        speed = Speed.fromMetersPerSecond(units, speed);
        if (withSuffix) {
            speed = Math.ceil(speed);
        }
        int digits = wholeNumbers ? 1 : 0;
        String units_text = "";        
        switch (units) {
        case 0:
            units_text = translate("kph");
            break;
        case 1:
            units_text = translate("mph");
            break;
        case 2:
            units_text = translate("knots");
            break;
        default:
            break;
        }
        // The unit phrase holds one slot for the number. For example, with one digit, a speed of
        // 12.34 becomes "12.3" in English or "12,3" in a locale that uses a decimal comma.
        String text = String.format(units_text, NumberFormatter.formatFixedForLocale(speed, digits, (Locale) localesByCode.get(language)));
        if (codePortuguese.equals(language)) { // speak the decimal comma in Portuguese
            text = text.replace(",", " v\u00edrgula ");
        }
        // The speed text is returned, not spoken, so that callers can nest it inside larger
        // phrases.
        return label.length() > 0 ? String.format(label, text) : text;
    }
    
    private String formatAltitude(String label, int altInt, int units) {  
    	// The converted altitude is truncated toward zero, so 12.9 is spoken as 12 and -3.7 as -3.
    	double altD = Altitude.convertToUnit(units, (float) altInt);
    	int altTest = (int)altD;    	
    	String test = "";
    	// Units 1 and 2 both use the feet phrase. An unknown unit gives an empty pattern, so the
    	// value text is empty too.
    	switch (units) {
	    	case 0:
	    		test = translate("altMeters");
	    		break;
	    	case 1:
	    		test = translate("altFeet");
	    		break;
	    	case 2:
	    		test = translate("altFeet");		
	    		break;
	    	default:
	    		break;
    	}
    	// The unit phrase takes the integer altitude, and the result fills the altitude or gain
    	// label.
    	String alt_value = String.format(test,altTest);
    	return speak(String.format(label, alt_value));     
    }
   
    /**
     * Both gaps must have passed. For example, with the last speech at t=100000 ms and the last
     * report start at t=90000 ms, a call at t=104000 is refused by the 5-second rule, and at
     * t=110000 it is still refused because the report started less than 30 s earlier. Speech is
     * allowed after t=120000.
     */
    private boolean canSpeak(long now) {  
        return now - 5000 > lastSpokenTime && now - 30000 > lastTimeReportTime; 
    }
    
    /**
     * Zones 0 to 5 map to translated names. Any other value keeps the rest-zone name set before
     * the switch.
     */
    private String heartRateZoneName(int zone) {
        String zoneName = translate("restZone");
        switch (zone) {
        case 0:
            zoneName = translate("restZone");
            break;
        case 1:
            zoneName = translate("lightZone");
            break;
        case 2:
            zoneName = translate("fatBurnZone");
            break;
        case 3:
            zoneName = translate("aerobicZone");
            break;
        case 4:
            zoneName = translate("anaerobicZone");
            break;
        case 5:
            zoneName = translate("redLineZone");
            break;
        default:
            break;
        }
        return zoneName;
    }

    /**
     * Splits seconds into minutes and remainder. For example, 125 gives minutes 2 and remainder 5
     * in the two-argument minutes phrase, while 45 gives 0 minutes, so only the seconds phrase is
     * used with 45.
     */
    private String formatDuration(int secs) {
        int mins = secs / 60;
        secs = secs % 60;
        return mins > 0 ? String.format(translate("minutes"), mins, secs)
                : String.format(translate("seconds"), secs);
    }

    /**
     * The distance is converted to the unit and formatted with two decimals for the language's
     * locale. For example, 1234 metres in kilometres is "1.23" in English. The text is then
     * spoken, alone or inside the label.
     */
    private String formatDistance(String label, double distance, int units) {        
        String units_text = "";        
        switch (units) {
        case 0:
            units_text = translate("kilometers");
            break;
        case 1:
            units_text = translate("miles");
            break;
        case 2:
            units_text = translate("nauticalMiles");
            break;
        default:
            break;
        }        
        String text = String.format(units_text, NumberFormatter.formatFixedForLocale(Distance.convertToUnit(distance, units), 2, (Locale) localesByCode.get(language)));
        if (codePortuguese.equals(language)) { // speak the decimal comma in Portuguese
            text = text.replace(",", " v\u00edrgula ");
        }
        return label.length() > 0 ? speak(String.format(label, text))
                : speak(text);        

    }
    
    /**
     * Releases the speech engine through the wrapper. No speak calls should follow.
     */
    public void shutdown() {
        speaker.shutdown();
    }
    
    /**
     * Checks only whether the platform text-to-speech class can be loaded. Catching Throwable also
     * covers linkage errors, which a plain Exception catch would miss.
     */
    public static boolean isTtsAvailable() {
        boolean testAvailable = false;
        try {
           Class.forName("android.speech.tts.TextToSpeech");
           testAvailable = true;
        } catch (Throwable t) {          
        }  
        return testAvailable;
    }    
    
    /**
     * Rereads every per-profile setting. The language is applied straight away only if the engine
     * is ready; otherwise onInit applies it later. The four index lookups run in order, so a
     * failing one leaves that index and the ones after it at their previous values.
     */
    public void loadSettings() {
        profile = PreferenceStore.getCurrentCategoryProfile(context); 
        language = PreferenceStore.getLanguage(context, profile);
        if (ttsReady) {
            setLanguage();
        }
        interrupt = PreferenceStore.isMuteMusic(context, profile);
        wholeNumbers = PreferenceStore.isVerbose(context, profile);
        this.units = PreferenceStore.getUnitsIndex(context, profile);
        feedbackEnabled = PreferenceStore.isFeedback(context, profile);
        try {
	        // Each lookup unboxes the Integer from the label table. A stored string not among the
	        // labels returns null here and throws when unboxed.
	        distanceIndex = (Integer) distanceIndexes.get(PreferenceStore.getFeedBackDistance(context, profile));
	        durationIndex = (Integer) FeedbackManager.durationIndexes.get(PreferenceStore.getFeedBackTime(context, profile));
	        heartRateIndex = (Integer) heartRateIndexes.get(PreferenceStore.getBpmTimeFeedback(context, profile));
	        timeLeftIndex = (Integer) timeLeftIndexes.get(PreferenceStore.getTrainingTimeFeedback(context, profile));
        } catch (Exception e) {
        	Log.e("Store", "Settings changed", e);
        }
    }
    
    private String appName;
    
    private void setLanguage() {    	
    	// An unregistered code switches the language to English, so translate and the number
    	// formatting then use the English phrase map and locale.
    	Locale locale = (Locale) localesByCode.get(language); 	
        if (locale == null) {
            locale = Locale.US;
            Log.w("Feedback", "couldn't find locale for " + language);
            language = codeEnglish;
        }   
        // The wrapper's result is compared with the platform's missing-data and not-supported
        // codes. Both are only logged, and ttsReady is still set by onInit.
        int result = speaker.setLanguage(locale);
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.e("Feedback", "Language " + language + " is not available.");
        } else {
            Log.i("Feedback", "Language " + language + " TTS is ok");
        }
    }

   
    /**
     * Builds one phrase map per language, each with the same fifty keys read from app resources
     * with getText and converted to plain strings. Every key that translate is asked for must
     * appear in every block, or that language logs a missing translation and speaks an empty
     * phrase.
     */
    private void loadPhrases() {        
        Resources r = context.getResources();
        HashMap map;
        
        map = new HashMap();
        map.put("currentTime", r.getText(R.string.en_current_time).toString());
        map.put("searching", r.getText(R.string.en_searching).toString());
        map.put("heartRate", r.getText(R.string.en_heart_rate_beats_per_minute).toString());
        map.put("breathingRate", r.getText(R.string.en_breaths_per_minute).toString());
        map.put("skinTemp", r.getText(R.string.en_skin_temperature).toString());        
        map.put("calories", r.getText(R.string.en_calories).toString());
        map.put("cadence", r.getText(R.string.en_cadence_steps_per_minute).toString());
        map.put("kph", r.getText(R.string.en_kilometres_per_hour).toString());
        map.put("mph", r.getText(R.string.en_miles_per_hour).toString());
        map.put("knots", r.getText(R.string.en_knots_nautical_miles_per_hour).toString());
        map.put("maxSpeed", r.getText(R.string.en_max_speed).toString());
        map.put("aveSpeed", r.getText(R.string.en_ave_speed).toString());
        map.put("speed", r.getText(R.string.en_current_speed).toString());
        map.put("currentPace", r.getText(R.string.en_current_pace).toString());
        map.put("avePace", r.getText(R.string.en_average_pace).toString());
        map.put("pace", r.getText(R.string.en_pace).toString());
        map.put("heartRateZone", r.getText(R.string.en_heart_rate_zone).toString());
        map.put("maxHeartRate", r.getText(R.string.en_max_heart_rate).toString());
        map.put("heartRatePercent", r.getText(R.string.en_heart_rate_percent).toString());
        map.put("altMeters", r.getText(R.string.en_altitude_meters).toString());
        map.put("altFeet", r.getText(R.string.en_altitude_feet).toString());
        map.put("altitude", r.getText(R.string.en_altitude).toString());
        map.put("altitudeGain", r.getText(R.string.en_altitude_gain).toString());        
        map.put("miles", r.getText(R.string.en_miles).toString());
        map.put("kilometers", r.getText(R.string.en_kilometres).toString());
        map.put("nauticalMiles", r.getText(R.string.en_nautical_miles).toString());

        map.put("minutes", r.getText(R.string.en_minutes_and_seconds).toString());
        map.put("seconds", r.getText(R.string.en_seconds_only).toString());
        map.put("pacePerKilometer", r.getText(R.string.en_pace_per_kilometre).toString());
        map.put("pacePerNauticalMile", r.getText(R.string.en_pace_per_nautical_mile).toString());
        map.put("pacePerMile", r.getText(R.string.en_pace_per_mile).toString());
        map.put("trainingPlanComplete", r.getText(R.string.en_training_plan_complete).toString());
        map.put("distanceLeft", r.getText(R.string.en_distance_left).toString());
        
        map.put("timeLeft", r.getText(R.string.en_time_left).toString());
        map.put("goSlowerSpeed", r.getText(R.string.en_go_slower_speed).toString());
        map.put("goFasterSpeed", r.getText(R.string.en_go_faster_speed).toString());
        map.put("goSlowerPace", r.getText(R.string.en_go_slower_pace).toString());
        map.put("goFasterPace", r.getText(R.string.en_go_faster_pace).toString());
        map.put("increaseEffort", r.getText(R.string.en_increase_effort_heart_rate).toString());
        map.put("decreaseEffort", r.getText(R.string.en_decrease_effort_heart_rate).toString());
        map.put("restZone", r.getText(R.string.en_rest_zone).toString());
        map.put("lightZone", r.getText(R.string.en_light_zone).toString());
        map.put("fatBurnZone", r.getText(R.string.en_fat_burn_zone).toString());
        map.put("aerobicZone", r.getText(R.string.en_aerobic_zone).toString());
        map.put("anaerobicZone", r.getText(R.string.en_anaerobic_zone).toString());
        map.put("redLineZone", r.getText(R.string.en_red_line_zone).toString());
        map.put("raceCompleteYouWon", r.getText(R.string.en_race_complete_you_won).toString());
        map.put("raceCompleteYouLost", r.getText(R.string.en_race_complete_you_lost).toString());
        map.put("youAreInFront", r.getText(R.string.en_you_are_infront).toString());
        map.put("youAreInBehind", r.getText(R.string.en_you_are_behind).toString());
        // Registered under the same code used in localesByCode, so one language code selects both
        // phrases and locale.
        phrasesByLanguage.put(codeEnglish, map);
        
        map = new HashMap();
        map.put("currentTime", r.getText(R.string.fr_current_time).toString());
        map.put("searching", r.getText(R.string.fr_searching).toString());
        map.put("heartRate", r.getText(R.string.fr_heart_rate_beats_per_minute).toString());
        map.put("breathingRate", r.getText(R.string.fr_breaths_per_minute).toString());
        map.put("skinTemp", r.getText(R.string.fr_skin_temperature).toString());
        map.put("calories", r.getText(R.string.fr_calories).toString());
        map.put("cadence", r.getText(R.string.fr_cadence_steps_per_minute).toString());
        map.put("kph", r.getText(R.string.fr_kilometres_per_hour).toString());
        map.put("mph", r.getText(R.string.fr_miles_per_hour).toString());
        map.put("knots", r.getText(R.string.fr_knots_nautical_miles_per_hour).toString());
        map.put("maxSpeed", r.getText(R.string.fr_max_speed).toString());
        map.put("aveSpeed", r.getText(R.string.fr_ave_speed).toString());
        map.put("speed", r.getText(R.string.fr_current_speed).toString());
        map.put("currentPace", r.getText(R.string.fr_current_pace).toString());
        map.put("avePace", r.getText(R.string.fr_average_pace).toString());
        map.put("pace", r.getText(R.string.fr_pace).toString());
        map.put("heartRateZone", r.getText(R.string.fr_heart_rate_zone).toString());
        map.put("maxHeartRate", r.getText(R.string.fr_max_heart_rate).toString());
        map.put("heartRatePercent", r.getText(R.string.fr_heart_rate_percent).toString());
        map.put("altMeters", r.getText(R.string.fr_altitude_meters).toString());
        map.put("altFeet", r.getText(R.string.fr_altitude_feet).toString());
        map.put("altitude", r.getText(R.string.fr_altitude).toString());
        map.put("altitudeGain", r.getText(R.string.fr_altitude_gain).toString());
        map.put("miles", r.getText(R.string.fr_miles).toString());
        map.put("kilometers", r.getText(R.string.fr_kilometres).toString());
        map.put("nauticalMiles", r.getText(R.string.fr_nautical_miles).toString());     
        map.put("minutes", r.getText(R.string.fr_minutes_and_seconds).toString());
        map.put("seconds", r.getText(R.string.fr_seconds_only).toString());
        map.put("pacePerKilometer", r.getText(R.string.fr_pace_per_kilometre).toString());
        map.put("pacePerNauticalMile", r.getText(R.string.fr_pace_per_nautical_mile).toString());
        map.put("pacePerMile", r.getText(R.string.fr_pace_per_mile).toString());
        map.put("trainingPlanComplete", r.getText(R.string.fr_training_plan_complete).toString());
        map.put("distanceLeft", r.getText(R.string.fr_distance_left).toString());
        
        map.put("timeLeft", r.getText(R.string.fr_time_left).toString());
        map.put("goSlowerSpeed", r.getText(R.string.fr_go_slower_speed).toString());
        map.put("goFasterSpeed", r.getText(R.string.fr_go_faster_speed).toString());
        map.put("goSlowerPace", r.getText(R.string.fr_go_slower_pace).toString());
        map.put("goFasterPace", r.getText(R.string.fr_go_faster_pace).toString());
        map.put("increaseEffort", r.getText(R.string.fr_increase_effort_heart_rate).toString());
        map.put("decreaseEffort", r.getText(R.string.fr_decrease_effort_heart_rate).toString());
        map.put("restZone", r.getText(R.string.fr_rest_zone).toString());
        map.put("lightZone", r.getText(R.string.fr_light_zone).toString());
        map.put("fatBurnZone", r.getText(R.string.fr_fat_burn_zone).toString());
        map.put("aerobicZone", r.getText(R.string.fr_aerobic_zone).toString());
        map.put("anaerobicZone", r.getText(R.string.fr_anaerobic_zone).toString());
        map.put("redLineZone", r.getText(R.string.fr_red_line_zone).toString());
        map.put("raceCompleteYouWon", r.getText(R.string.fr_race_complete_you_won).toString());
        map.put("raceCompleteYouLost", r.getText(R.string.fr_race_complete_you_lost).toString());
        map.put("youAreInFront", r.getText(R.string.fr_you_are_infront).toString());
        map.put("youAreInBehind", r.getText(R.string.fr_you_are_behind).toString());
        phrasesByLanguage.put(codeFrench, map);
        
        map = new HashMap();
        map.put("currentTime", r.getText(R.string.de_current_time).toString());
        map.put("searching", r.getText(R.string.de_searching).toString());
        map.put("heartRate", r.getText(R.string.de_heart_rate_beats_per_minute).toString());
        map.put("breathingRate", r.getText(R.string.de_breaths_per_minute).toString());
        map.put("skinTemp", r.getText(R.string.de_skin_temperature).toString());
        map.put("calories", r.getText(R.string.de_calories).toString());
        map.put("cadence", r.getText(R.string.de_cadence_steps_per_minute).toString());
        map.put("kph", r.getText(R.string.de_kilometres_per_hour).toString());
        map.put("mph", r.getText(R.string.de_miles_per_hour).toString());
        map.put("knots", r.getText(R.string.de_knots_nautical_miles_per_hour).toString());
        map.put("maxSpeed", r.getText(R.string.de_max_speed).toString());
        map.put("aveSpeed", r.getText(R.string.de_ave_speed).toString());
        map.put("speed", r.getText(R.string.de_current_speed).toString());
        map.put("currentPace", r.getText(R.string.de_current_pace).toString());
        map.put("avePace", r.getText(R.string.de_average_pace).toString());
        map.put("pace", r.getText(R.string.de_pace).toString());    
        map.put("heartRateZone", r.getText(R.string.de_heart_rate_zone).toString());
        map.put("maxHeartRate", r.getText(R.string.de_max_heart_rate).toString());
        map.put("heartRatePercent", r.getText(R.string.de_heart_rate_percent).toString());
        map.put("altMeters", r.getText(R.string.de_altitude_meters).toString());
        map.put("altFeet", r.getText(R.string.de_altitude_feet).toString());
        map.put("altitude", r.getText(R.string.de_altitude).toString());
        map.put("altitudeGain", r.getText(R.string.de_altitude_gain).toString());
        map.put("miles", r.getText(R.string.de_miles).toString());
        map.put("kilometers", r.getText(R.string.de_kilometres).toString());
        map.put("nauticalMiles", r.getText(R.string.de_nautical_miles).toString());
        map.put("minutes", r.getText(R.string.de_minutes_and_seconds).toString());
        map.put("seconds", r.getText(R.string.de_seconds_only).toString());
        map.put("pacePerKilometer", r.getText(R.string.de_pace_per_kilometre).toString());
        map.put("pacePerNauticalMile", r.getText(R.string.de_pace_per_nautical_mile).toString());
        map.put("pacePerMile", r.getText(R.string.de_pace_per_mile).toString());
        map.put("trainingPlanComplete", r.getText(R.string.de_training_plan_complete).toString());
        map.put("distanceLeft", r.getText(R.string.de_distance_left).toString());
        
        map.put("timeLeft", r.getText(R.string.de_time_left).toString());
        map.put("goSlowerSpeed", r.getText(R.string.de_go_slower_speed).toString());
        map.put("goFasterSpeed", r.getText(R.string.de_go_faster_speed).toString());
        map.put("goSlowerPace", r.getText(R.string.de_go_slower_pace).toString());
        map.put("goFasterPace", r.getText(R.string.de_go_faster_pace).toString());
        map.put("increaseEffort", r.getText(R.string.de_increase_effort_heart_rate).toString());
        map.put("decreaseEffort", r.getText(R.string.de_decrease_effort_heart_rate).toString());
        map.put("restZone", r.getText(R.string.de_rest_zone).toString());
        map.put("lightZone", r.getText(R.string.de_light_zone).toString());
        map.put("fatBurnZone", r.getText(R.string.de_fat_burn_zone).toString());
        map.put("aerobicZone", r.getText(R.string.de_aerobic_zone).toString());
        map.put("anaerobicZone", r.getText(R.string.de_anaerobic_zone).toString());
        map.put("redLineZone", r.getText(R.string.de_red_line_zone).toString());
        map.put("raceCompleteYouWon", r.getText(R.string.de_race_complete_you_won).toString());
        map.put("raceCompleteYouLost", r.getText(R.string.de_race_complete_you_lost).toString());
        map.put("youAreInFront", r.getText(R.string.de_you_are_infront).toString());
        map.put("youAreInBehind", r.getText(R.string.de_you_are_behind).toString());
        phrasesByLanguage.put(codeGerman, map);        
        
        map = new HashMap();
        map.put("currentTime", r.getText(R.string.it_current_time).toString());
        map.put("searching", r.getText(R.string.it_searching).toString());
        map.put("heartRate", r.getText(R.string.it_heart_rate_beats_per_minute).toString());
        map.put("breathingRate", r.getText(R.string.it_breaths_per_minute).toString());
        map.put("skinTemp", r.getText(R.string.it_skin_temperature).toString());
        map.put("calories", r.getText(R.string.it_calories).toString());
        map.put("cadence", r.getText(R.string.it_cadence_steps_per_minute).toString());
        map.put("kph", r.getText(R.string.it_kilometres_per_hour).toString());
        map.put("mph", r.getText(R.string.it_miles_per_hour).toString());
        map.put("knots", r.getText(R.string.it_knots_nautical_miles_per_hour).toString());
        map.put("maxSpeed", r.getText(R.string.it_max_speed).toString());
        map.put("aveSpeed", r.getText(R.string.it_ave_speed).toString());
        map.put("speed", r.getText(R.string.it_current_speed).toString());
        map.put("currentPace", r.getText(R.string.it_current_pace).toString());
        map.put("avePace", r.getText(R.string.it_average_pace).toString());        
        map.put("pace", r.getText(R.string.it_pace).toString());
        map.put("heartRateZone", r.getText(R.string.it_heart_rate_zone).toString());
        map.put("maxHeartRate", r.getText(R.string.it_max_heart_rate).toString());
        map.put("heartRatePercent", r.getText(R.string.it_heart_rate_percent).toString());
        map.put("altMeters", r.getText(R.string.it_altitude_meters).toString());
        map.put("altFeet", r.getText(R.string.it_altitude_feet).toString());
        map.put("altitude", r.getText(R.string.it_altitude).toString());
        map.put("altitudeGain", r.getText(R.string.it_altitude_gain).toString());
        map.put("miles", r.getText(R.string.it_miles).toString());
        map.put("kilometers", r.getText(R.string.it_kilometres).toString());
        map.put("nauticalMiles", r.getText(R.string.it_nautical_miles).toString());
        map.put("minutes", r.getText(R.string.it_minutes_and_seconds).toString());
        map.put("seconds", r.getText(R.string.it_seconds_only).toString());
        map.put("pacePerKilometer", r.getText(R.string.it_pace_per_kilometre).toString());
        map.put("pacePerNauticalMile", r.getText(R.string.it_pace_per_nautical_mile).toString());        
        map.put("pacePerMile", r.getText(R.string.it_pace_per_mile).toString());
        map.put("trainingPlanComplete", r.getText(R.string.it_training_plan_complete).toString());
        map.put("distanceLeft", r.getText(R.string.it_distance_left).toString());
        
        map.put("timeLeft", r.getText(R.string.it_time_left).toString());
        map.put("goSlowerSpeed", r.getText(R.string.it_go_slower_speed).toString());
        map.put("goFasterSpeed", r.getText(R.string.it_go_faster_speed).toString());
        map.put("goSlowerPace", r.getText(R.string.it_go_slower_pace).toString());
        map.put("goFasterPace", r.getText(R.string.it_go_faster_pace).toString());
        map.put("increaseEffort", r.getText(R.string.it_increase_effort_heart_rate).toString());
        map.put("decreaseEffort", r.getText(R.string.it_decrease_effort_heart_rate).toString());
        map.put("restZone", r.getText(R.string.it_rest_zone).toString());
        map.put("lightZone", r.getText(R.string.it_light_zone).toString());
        map.put("fatBurnZone", r.getText(R.string.it_fat_burn_zone).toString());
        map.put("aerobicZone", r.getText(R.string.it_aerobic_zone).toString());
        map.put("anaerobicZone", r.getText(R.string.it_anaerobic_zone).toString());
        map.put("redLineZone", r.getText(R.string.it_red_line_zone).toString());
        map.put("raceCompleteYouWon", r.getText(R.string.it_race_complete_you_won).toString());
        map.put("raceCompleteYouLost", r.getText(R.string.it_race_complete_you_lost).toString());
        map.put("youAreInFront", r.getText(R.string.it_you_are_infront).toString());
        map.put("youAreInBehind", r.getText(R.string.it_you_are_behind).toString());
        phrasesByLanguage.put(codeItalian, map);
        
        map = new HashMap();
        map.put("currentTime", r.getText(R.string.es_current_time).toString());
        map.put("searching", r.getText(R.string.es_searching).toString());
        map.put("heartRate", r.getText(R.string.es_heart_rate_beats_per_minute).toString());
        map.put("breathingRate", r.getText(R.string.es_breaths_per_minute).toString());
        map.put("skinTemp", r.getText(R.string.es_skin_temperature).toString());
        map.put("calories", r.getText(R.string.es_calories).toString());
        map.put("cadence", r.getText(R.string.es_cadence_steps_per_minute).toString());
        map.put("kph", r.getText(R.string.es_kilometres_per_hour).toString());
        map.put("mph", r.getText(R.string.es_miles_per_hour).toString());
        map.put("knots", r.getText(R.string.es_knots_nautical_miles_per_hour).toString());
        map.put("maxSpeed", r.getText(R.string.es_max_speed).toString());
        map.put("aveSpeed", r.getText(R.string.es_ave_speed).toString());
        map.put("speed", r.getText(R.string.es_current_speed).toString()); 
        map.put("currentPace", r.getText(R.string.es_current_pace).toString());
        map.put("avePace", r.getText(R.string.es_average_pace).toString());               
        map.put("pace", r.getText(R.string.es_pace).toString());
        map.put("heartRateZone", r.getText(R.string.es_heart_rate_zone).toString());
        map.put("maxHeartRate", r.getText(R.string.es_max_heart_rate).toString());
        map.put("heartRatePercent", r.getText(R.string.es_heart_rate_percent).toString());
        map.put("altMeters", r.getText(R.string.es_altitude_meters).toString());
        map.put("altFeet", r.getText(R.string.es_altitude_feet).toString());
        map.put("altitude", r.getText(R.string.es_altitude).toString());
        map.put("altitudeGain", r.getText(R.string.es_altitude_gain).toString());
        map.put("miles", r.getText(R.string.es_miles).toString());
        map.put("kilometers", r.getText(R.string.es_kilometres).toString());
        map.put("nauticalMiles", r.getText(R.string.es_nautical_miles).toString());
        map.put("minutes", r.getText(R.string.es_minutes_and_seconds).toString());
        map.put("seconds", r.getText(R.string.es_seconds_only).toString());
        map.put("pacePerKilometer", r.getText(R.string.es_pace_per_kilometre).toString());
        map.put("pacePerNauticalMile", r.getText(R.string.es_pace_per_nautical_mile).toString());        
        map.put("pacePerMile", r.getText(R.string.es_pace_per_mile).toString());
        map.put("trainingPlanComplete", r.getText(R.string.es_training_plan_complete).toString());
        map.put("distanceLeft", r.getText(R.string.es_distance_left).toString());
        
        map.put("timeLeft", r.getText(R.string.es_time_left).toString());
        map.put("goSlowerSpeed", r.getText(R.string.es_go_slower_speed).toString());
        map.put("goFasterSpeed", r.getText(R.string.es_go_faster_speed).toString());
        map.put("goSlowerPace", r.getText(R.string.es_go_slower_pace).toString());
        map.put("goFasterPace", r.getText(R.string.es_go_faster_pace).toString());
        map.put("increaseEffort", r.getText(R.string.es_increase_effort_heart_rate).toString());
        map.put("decreaseEffort", r.getText(R.string.es_decrease_effort_heart_rate).toString());
        map.put("restZone", r.getText(R.string.es_rest_zone).toString());
        map.put("lightZone", r.getText(R.string.es_light_zone).toString());
        map.put("fatBurnZone", r.getText(R.string.es_fat_burn_zone).toString());
        map.put("aerobicZone", r.getText(R.string.es_aerobic_zone).toString());
        map.put("anaerobicZone", r.getText(R.string.es_anaerobic_zone).toString());
        map.put("redLineZone", r.getText(R.string.es_red_line_zone).toString());
        map.put("raceCompleteYouWon", r.getText(R.string.es_race_complete_you_won).toString());
        map.put("raceCompleteYouLost", r.getText(R.string.es_race_complete_you_lost).toString());
        map.put("youAreInFront", r.getText(R.string.es_you_are_infront).toString());
        map.put("youAreInBehind", r.getText(R.string.es_you_are_behind).toString());
        phrasesByLanguage.put(codeSpanish, map);
        
        map = new HashMap();
        map.put("currentTime", r.getText(R.string.pt_current_time).toString());
        map.put("searching", r.getText(R.string.pt_searching).toString());
        map.put("heartRate", r.getText(R.string.pt_heart_rate_beats_per_minute).toString());
        map.put("breathingRate", r.getText(R.string.pt_breaths_per_minute).toString());
        map.put("skinTemp", r.getText(R.string.pt_skin_temperature).toString());
        map.put("calories", r.getText(R.string.pt_calories).toString());
        map.put("cadence", r.getText(R.string.pt_cadence_steps_per_minute).toString());
        map.put("kph", r.getText(R.string.pt_kilometres_per_hour).toString());
        map.put("mph", r.getText(R.string.pt_miles_per_hour).toString());
        map.put("knots", r.getText(R.string.pt_knots_nautical_miles_per_hour).toString());
        map.put("maxSpeed", r.getText(R.string.pt_max_speed).toString());
        map.put("aveSpeed", r.getText(R.string.pt_ave_speed).toString());
        map.put("speed", r.getText(R.string.pt_current_speed).toString()); 
        map.put("currentPace", r.getText(R.string.pt_current_pace).toString());
        map.put("avePace", r.getText(R.string.pt_average_pace).toString());
        map.put("pace", r.getText(R.string.pt_pace).toString());
        map.put("heartRateZone", r.getText(R.string.pt_heart_rate_zone).toString());
        map.put("maxHeartRate", r.getText(R.string.pt_max_heart_rate).toString());
        map.put("heartRatePercent", r.getText(R.string.pt_heart_rate_percent).toString());
        map.put("altMeters", r.getText(R.string.pt_altitude_meters).toString());
        map.put("altFeet", r.getText(R.string.pt_altitude_feet).toString());
        map.put("altitude", r.getText(R.string.pt_altitude).toString());
        map.put("altitudeGain", r.getText(R.string.pt_altitude_gain).toString());
        map.put("miles", r.getText(R.string.pt_miles).toString());
        map.put("kilometers", r.getText(R.string.pt_kilometres).toString());
        map.put("nauticalMiles", r.getText(R.string.pt_nautical_miles).toString());
        map.put("minutes", r.getText(R.string.pt_minutes_and_seconds).toString());
        map.put("seconds", r.getText(R.string.pt_seconds_only).toString());
        map.put("pacePerKilometer", r.getText(R.string.pt_pace_per_kilometre).toString());
        map.put("pacePerNauticalMile", r.getText(R.string.pt_pace_per_nautical_mile).toString());        
        map.put("pacePerMile", r.getText(R.string.pt_pace_per_mile).toString());
        map.put("trainingPlanComplete", r.getText(R.string.pt_training_plan_complete).toString());
        map.put("distanceLeft", r.getText(R.string.pt_distance_left).toString());
        
        map.put("timeLeft", r.getText(R.string.pt_time_left).toString());
        map.put("goSlowerSpeed", r.getText(R.string.pt_go_slower_speed).toString());
        map.put("goFasterSpeed", r.getText(R.string.pt_go_faster_speed).toString());
        map.put("goSlowerPace", r.getText(R.string.pt_go_slower_pace).toString());
        map.put("goFasterPace", r.getText(R.string.pt_go_faster_pace).toString());
        map.put("increaseEffort", r.getText(R.string.pt_increase_effort_heart_rate).toString());
        map.put("decreaseEffort", r.getText(R.string.pt_decrease_effort_heart_rate).toString());
        map.put("restZone", r.getText(R.string.pt_rest_zone).toString());
        map.put("lightZone", r.getText(R.string.pt_light_zone).toString());
        map.put("fatBurnZone", r.getText(R.string.pt_fat_burn_zone).toString());
        map.put("aerobicZone", r.getText(R.string.pt_aerobic_zone).toString());
        map.put("anaerobicZone", r.getText(R.string.pt_anaerobic_zone).toString());
        map.put("redLineZone", r.getText(R.string.pt_red_line_zone).toString());
        map.put("raceCompleteYouWon", r.getText(R.string.pt_race_complete_you_won).toString());
        map.put("raceCompleteYouLost", r.getText(R.string.pt_race_complete_you_lost).toString());
        map.put("youAreInFront", r.getText(R.string.pt_you_are_infront).toString());
        map.put("youAreInBehind", r.getText(R.string.pt_you_are_behind).toString());
        phrasesByLanguage.put(codePortuguese, map);
        
        
        map = new HashMap();
        map.put("currentTime", r.getText(R.string.ja_current_time).toString());
        map.put("searching", r.getText(R.string.ja_searching).toString());
        map.put("heartRate", r.getText(R.string.ja_heart_rate_beats_per_minute).toString());
        map.put("breathingRate", r.getText(R.string.ja_breaths_per_minute).toString());
        map.put("skinTemp", r.getText(R.string.ja_skin_temperature).toString());
        map.put("calories", r.getText(R.string.ja_calories).toString());
        map.put("cadence", r.getText(R.string.ja_cadence_steps_per_minute).toString());
        map.put("kph", r.getText(R.string.ja_kilometres_per_hour).toString());
        map.put("mph", r.getText(R.string.ja_miles_per_hour).toString());
        map.put("knots", r.getText(R.string.ja_knots_nautical_miles_per_hour).toString());
        map.put("maxSpeed", r.getText(R.string.ja_max_speed).toString());
        map.put("aveSpeed", r.getText(R.string.ja_ave_speed).toString());
        map.put("speed", r.getText(R.string.ja_current_speed).toString()); 
        map.put("currentPace", r.getText(R.string.ja_current_pace).toString());
        map.put("avePace", r.getText(R.string.ja_average_pace).toString());
        map.put("pace", r.getText(R.string.ja_pace).toString());
        map.put("heartRateZone", r.getText(R.string.ja_heart_rate_zone).toString());
        map.put("maxHeartRate", r.getText(R.string.ja_max_heart_rate).toString());
        map.put("heartRatePercent", r.getText(R.string.ja_heart_rate_percent).toString());
        map.put("altMeters", r.getText(R.string.ja_altitude_meters).toString());
        map.put("altFeet", r.getText(R.string.ja_altitude_feet).toString());
        map.put("altitude", r.getText(R.string.ja_altitude).toString());
        map.put("altitudeGain", r.getText(R.string.ja_altitude_gain).toString());
        map.put("miles", r.getText(R.string.ja_miles).toString());
        map.put("kilometers", r.getText(R.string.ja_kilometres).toString());
        map.put("nauticalMiles", r.getText(R.string.ja_nautical_miles).toString());
        map.put("minutes", r.getText(R.string.ja_minutes_and_seconds).toString());
        map.put("seconds", r.getText(R.string.ja_seconds_only).toString());
        map.put("pacePerKilometer", r.getText(R.string.ja_pace_per_kilometre).toString());
        map.put("pacePerNauticalMile", r.getText(R.string.ja_pace_per_nautical_mile).toString());        
        map.put("pacePerMile", r.getText(R.string.ja_pace_per_mile).toString());
        map.put("trainingPlanComplete", r.getText(R.string.ja_training_plan_complete).toString());
        map.put("distanceLeft", r.getText(R.string.ja_distance_left).toString());
        
        map.put("timeLeft", r.getText(R.string.ja_time_left).toString());
        map.put("goSlowerSpeed", r.getText(R.string.ja_go_slower_speed).toString());
        map.put("goFasterSpeed", r.getText(R.string.ja_go_faster_speed).toString());
        map.put("goSlowerPace", r.getText(R.string.ja_go_slower_pace).toString());
        map.put("goFasterPace", r.getText(R.string.ja_go_faster_pace).toString());
        map.put("increaseEffort", r.getText(R.string.ja_increase_effort_heart_rate).toString());
        map.put("decreaseEffort", r.getText(R.string.ja_decrease_effort_heart_rate).toString());
        map.put("restZone", r.getText(R.string.ja_rest_zone).toString());
        map.put("lightZone", r.getText(R.string.ja_light_zone).toString());
        map.put("fatBurnZone", r.getText(R.string.ja_fat_burn_zone).toString());
        map.put("aerobicZone", r.getText(R.string.ja_aerobic_zone).toString());
        map.put("anaerobicZone", r.getText(R.string.ja_anaerobic_zone).toString());
        map.put("redLineZone", r.getText(R.string.ja_red_line_zone).toString());
        map.put("raceCompleteYouWon", r.getText(R.string.ja_race_complete_you_won).toString());
        map.put("raceCompleteYouLost", r.getText(R.string.ja_race_complete_you_lost).toString());
        map.put("youAreInFront", r.getText(R.string.ja_you_are_infront).toString());
        map.put("youAreInBehind", r.getText(R.string.ja_you_are_behind).toString());
        phrasesByLanguage.put(codeJapanese, map);
        
        
        map = new HashMap();
        map.put("currentTime", r.getText(R.string.sv_current_time).toString());
        map.put("searching", r.getText(R.string.sv_searching).toString());
        map.put("heartRate", r.getText(R.string.sv_heart_rate_beats_per_minute).toString());
        map.put("breathingRate", r.getText(R.string.sv_breaths_per_minute).toString());
        map.put("skinTemp", r.getText(R.string.sv_skin_temperature).toString());
        map.put("calories", r.getText(R.string.sv_calories).toString());
        map.put("cadence", r.getText(R.string.sv_cadence_steps_per_minute).toString());
        map.put("kph", r.getText(R.string.sv_kilometres_per_hour).toString());
        map.put("mph", r.getText(R.string.sv_miles_per_hour).toString());
        map.put("knots", r.getText(R.string.sv_knots_nautical_miles_per_hour).toString());
        map.put("maxSpeed", r.getText(R.string.sv_max_speed).toString());
        map.put("aveSpeed", r.getText(R.string.sv_ave_speed).toString());
        map.put("speed", r.getText(R.string.sv_current_speed).toString()); 
        map.put("currentPace", r.getText(R.string.sv_current_pace).toString());
        map.put("avePace", r.getText(R.string.sv_average_pace).toString());
        map.put("pace", r.getText(R.string.sv_pace).toString());
        map.put("heartRateZone", r.getText(R.string.sv_heart_rate_zone).toString());
        map.put("maxHeartRate", r.getText(R.string.sv_max_heart_rate).toString());
        map.put("heartRatePercent", r.getText(R.string.sv_heart_rate_percent).toString());
        map.put("altMeters", r.getText(R.string.sv_altitude_meters).toString());
        map.put("altFeet", r.getText(R.string.sv_altitude_feet).toString());
        map.put("altitude", r.getText(R.string.sv_altitude).toString());
        map.put("altitudeGain", r.getText(R.string.sv_altitude_gain).toString());
        map.put("miles", r.getText(R.string.sv_miles).toString());
        map.put("kilometers", r.getText(R.string.sv_kilometres).toString());
        map.put("nauticalMiles", r.getText(R.string.sv_nautical_miles).toString());
        map.put("minutes", r.getText(R.string.sv_minutes_and_seconds).toString());
        map.put("seconds", r.getText(R.string.sv_seconds_only).toString());
        map.put("pacePerKilometer", r.getText(R.string.sv_pace_per_kilometre).toString());
        map.put("pacePerNauticalMile", r.getText(R.string.sv_pace_per_nautical_mile).toString());        
        map.put("pacePerMile", r.getText(R.string.sv_pace_per_mile).toString());
        map.put("trainingPlanComplete", r.getText(R.string.sv_training_plan_complete).toString());
        map.put("distanceLeft", r.getText(R.string.sv_distance_left).toString());
        
        map.put("timeLeft", r.getText(R.string.sv_time_left).toString());
        map.put("goSlowerSpeed", r.getText(R.string.sv_go_slower_speed).toString());
        map.put("goFasterSpeed", r.getText(R.string.sv_go_faster_speed).toString());
        map.put("goSlowerPace", r.getText(R.string.sv_go_slower_pace).toString());
        map.put("goFasterPace", r.getText(R.string.sv_go_faster_pace).toString());
        map.put("increaseEffort", r.getText(R.string.sv_increase_effort_heart_rate).toString());
        map.put("decreaseEffort", r.getText(R.string.sv_decrease_effort_heart_rate).toString());
        map.put("restZone", r.getText(R.string.sv_rest_zone).toString());
        map.put("lightZone", r.getText(R.string.sv_light_zone).toString());
        map.put("fatBurnZone", r.getText(R.string.sv_fat_burn_zone).toString());
        map.put("aerobicZone", r.getText(R.string.sv_aerobic_zone).toString());
        map.put("anaerobicZone", r.getText(R.string.sv_anaerobic_zone).toString());
        map.put("redLineZone", r.getText(R.string.sv_red_line_zone).toString());
        map.put("raceCompleteYouWon", r.getText(R.string.sv_race_complete_you_won).toString());
        map.put("raceCompleteYouLost", r.getText(R.string.sv_race_complete_you_lost).toString());
        map.put("youAreInFront", r.getText(R.string.sv_you_are_infront).toString());
        map.put("youAreInBehind", r.getText(R.string.sv_you_are_behind).toString());
        phrasesByLanguage.put(codeSwedish, map);
        
        map = new HashMap();
        map.put("currentTime", r.getText(R.string.cs_current_time).toString());
        map.put("searching", r.getText(R.string.cs_searching).toString());
        map.put("heartRate", r.getText(R.string.cs_heart_rate_beats_per_minute).toString());
        map.put("breathingRate", r.getText(R.string.cs_breaths_per_minute).toString());
        map.put("skinTemp", r.getText(R.string.cs_skin_temperature).toString());
        map.put("calories", r.getText(R.string.cs_calories).toString());
        map.put("cadence", r.getText(R.string.cs_cadence_steps_per_minute).toString());
        map.put("kph", r.getText(R.string.cs_kilometres_per_hour).toString());
        map.put("mph", r.getText(R.string.cs_miles_per_hour).toString());
        map.put("knots", r.getText(R.string.cs_knots_nautical_miles_per_hour).toString());
        map.put("maxSpeed", r.getText(R.string.cs_max_speed).toString());
        map.put("aveSpeed", r.getText(R.string.cs_ave_speed).toString());
        map.put("speed", r.getText(R.string.cs_current_speed).toString()); 
        map.put("currentPace", r.getText(R.string.cs_current_pace).toString());
        map.put("avePace", r.getText(R.string.cs_average_pace).toString());        
        map.put("pace", r.getText(R.string.cs_pace).toString());
        map.put("heartRateZone", r.getText(R.string.cs_heart_rate_zone).toString());
        map.put("maxHeartRate", r.getText(R.string.cs_max_heart_rate).toString());
        map.put("heartRatePercent", r.getText(R.string.cs_heart_rate_percent).toString());
        map.put("altMeters", r.getText(R.string.cs_altitude_meters).toString());
        map.put("altFeet", r.getText(R.string.cs_altitude_feet).toString());
        map.put("altitude", r.getText(R.string.cs_altitude).toString());
        map.put("altitudeGain", r.getText(R.string.cs_altitude_gain).toString());
        map.put("miles", r.getText(R.string.cs_miles).toString());
        map.put("kilometers", r.getText(R.string.cs_kilometres).toString());
        map.put("nauticalMiles", r.getText(R.string.cs_nautical_miles).toString());
        map.put("minutes", r.getText(R.string.cs_minutes_and_seconds).toString());
        map.put("seconds", r.getText(R.string.cs_seconds_only).toString());
        map.put("pacePerKilometer", r.getText(R.string.cs_pace_per_kilometre).toString());
        map.put("pacePerNauticalMile", r.getText(R.string.cs_pace_per_nautical_mile).toString());        
        map.put("pacePerMile", r.getText(R.string.cs_pace_per_mile).toString());
        map.put("trainingPlanComplete", r.getText(R.string.cs_training_plan_complete).toString());
        map.put("distanceLeft", r.getText(R.string.cs_distance_left).toString());
        
        map.put("timeLeft", r.getText(R.string.cs_time_left).toString());
        map.put("goSlowerSpeed", r.getText(R.string.cs_go_slower_speed).toString());
        map.put("goFasterSpeed", r.getText(R.string.cs_go_faster_speed).toString());
        map.put("goSlowerPace", r.getText(R.string.cs_go_slower_pace).toString());
        map.put("goFasterPace", r.getText(R.string.cs_go_faster_pace).toString());
        map.put("increaseEffort", r.getText(R.string.cs_increase_effort_heart_rate).toString());
        map.put("decreaseEffort", r.getText(R.string.cs_decrease_effort_heart_rate).toString());
        map.put("restZone", r.getText(R.string.cs_rest_zone).toString());
        map.put("lightZone", r.getText(R.string.cs_light_zone).toString());
        map.put("fatBurnZone", r.getText(R.string.cs_fat_burn_zone).toString());
        map.put("aerobicZone", r.getText(R.string.cs_aerobic_zone).toString());
        map.put("anaerobicZone", r.getText(R.string.cs_anaerobic_zone).toString());
        map.put("redLineZone", r.getText(R.string.cs_red_line_zone).toString());
        map.put("raceCompleteYouWon", r.getText(R.string.cs_race_complete_you_won).toString());
        map.put("raceCompleteYouLost", r.getText(R.string.cs_race_complete_you_lost).toString());
        map.put("youAreInFront", r.getText(R.string.cs_you_are_infront).toString());
        map.put("youAreInBehind", r.getText(R.string.cs_you_are_behind).toString());
        phrasesByLanguage.put(codeCzech, map);
        
        map = new HashMap();
        map.put("currentTime", r.getText(R.string.pl_current_time).toString());
        map.put("searching", r.getText(R.string.pl_searching).toString());
        map.put("heartRate", r.getText(R.string.pl_heart_rate_beats_per_minute).toString());
        map.put("breathingRate", r.getText(R.string.pl_breaths_per_minute).toString());
        map.put("skinTemp", r.getText(R.string.pl_skin_temperature).toString());
        map.put("calories", r.getText(R.string.pl_calories).toString());
        map.put("cadence", r.getText(R.string.pl_cadence_steps_per_minute).toString());
        map.put("kph", r.getText(R.string.pl_kilometres_per_hour).toString());
        map.put("mph", r.getText(R.string.pl_miles_per_hour).toString());
        map.put("knots", r.getText(R.string.pl_knots_nautical_miles_per_hour).toString());
        map.put("maxSpeed", r.getText(R.string.pl_max_speed).toString());
        map.put("aveSpeed", r.getText(R.string.pl_ave_speed).toString());
        map.put("speed", r.getText(R.string.pl_current_speed).toString()); 
        map.put("currentPace", r.getText(R.string.pl_current_pace).toString());
        map.put("avePace", r.getText(R.string.pl_average_pace).toString());
        map.put("pace", r.getText(R.string.pl_pace).toString());
        map.put("heartRateZone", r.getText(R.string.pl_heart_rate_zone).toString());
        map.put("maxHeartRate", r.getText(R.string.pl_max_heart_rate).toString());
        map.put("heartRatePercent", r.getText(R.string.pl_heart_rate_percent).toString());
        map.put("altMeters", r.getText(R.string.pl_altitude_meters).toString());
        map.put("altFeet", r.getText(R.string.pl_altitude_feet).toString());
        map.put("altitude", r.getText(R.string.pl_altitude).toString());
        map.put("altitudeGain", r.getText(R.string.pl_altitude_gain).toString());
        map.put("miles", r.getText(R.string.pl_miles).toString());
        map.put("kilometers", r.getText(R.string.pl_kilometres).toString());
        map.put("nauticalMiles", r.getText(R.string.pl_nautical_miles).toString());
        map.put("minutes", r.getText(R.string.pl_minutes_and_seconds).toString());
        map.put("seconds", r.getText(R.string.pl_seconds_only).toString());
        map.put("pacePerKilometer", r.getText(R.string.pl_pace_per_kilometre).toString());
        map.put("pacePerNauticalMile", r.getText(R.string.pl_pace_per_nautical_mile).toString());        
        map.put("pacePerMile", r.getText(R.string.pl_pace_per_mile).toString());
        map.put("trainingPlanComplete", r.getText(R.string.pl_training_plan_complete).toString());
        map.put("distanceLeft", r.getText(R.string.pl_distance_left).toString());
        
        map.put("timeLeft", r.getText(R.string.pl_time_left).toString());
        map.put("goSlowerSpeed", r.getText(R.string.pl_go_slower_speed).toString());
        map.put("goFasterSpeed", r.getText(R.string.pl_go_faster_speed).toString());
        map.put("goSlowerPace", r.getText(R.string.pl_go_slower_pace).toString());
        map.put("goFasterPace", r.getText(R.string.pl_go_faster_pace).toString());
        map.put("increaseEffort", r.getText(R.string.pl_increase_effort_heart_rate).toString());
        map.put("decreaseEffort", r.getText(R.string.pl_decrease_effort_heart_rate).toString());
        map.put("restZone", r.getText(R.string.pl_rest_zone).toString());
        map.put("lightZone", r.getText(R.string.pl_light_zone).toString());
        map.put("fatBurnZone", r.getText(R.string.pl_fat_burn_zone).toString());
        map.put("aerobicZone", r.getText(R.string.pl_aerobic_zone).toString());
        map.put("anaerobicZone", r.getText(R.string.pl_anaerobic_zone).toString());
        map.put("redLineZone", r.getText(R.string.pl_red_line_zone).toString());
        map.put("raceCompleteYouWon", r.getText(R.string.pl_race_complete_you_won).toString());
        map.put("raceCompleteYouLost", r.getText(R.string.pl_race_complete_you_lost).toString());
        map.put("youAreInFront", r.getText(R.string.pl_you_are_infront).toString());
        map.put("youAreInBehind", r.getText(R.string.pl_you_are_behind).toString());
        phrasesByLanguage.put(codePolish, map);        
        
        map = new HashMap();
        map.put("currentTime", r.getText(R.string.nl_current_time).toString());
        map.put("searching", r.getText(R.string.nl_searching).toString());
        map.put("heartRate", r.getText(R.string.nl_heart_rate_beats_per_minute).toString());
        map.put("breathingRate", r.getText(R.string.nl_breaths_per_minute).toString());
        map.put("skinTemp", r.getText(R.string.nl_skin_temperature).toString());
        map.put("calories", r.getText(R.string.nl_calories).toString());
        map.put("cadence", r.getText(R.string.nl_cadence_steps_per_minute).toString());
        map.put("kph", r.getText(R.string.nl_kilometres_per_hour).toString());
        map.put("mph", r.getText(R.string.nl_miles_per_hour).toString());
        map.put("knots", r.getText(R.string.nl_knots_nautical_miles_per_hour).toString());
        map.put("maxSpeed", r.getText(R.string.nl_max_speed).toString());
        map.put("aveSpeed", r.getText(R.string.nl_ave_speed).toString());
        map.put("speed", r.getText(R.string.nl_current_speed).toString()); 
        map.put("currentPace", r.getText(R.string.nl_current_pace).toString());
        map.put("avePace", r.getText(R.string.nl_average_pace).toString());
        map.put("pace", r.getText(R.string.nl_pace).toString());
        map.put("heartRateZone", r.getText(R.string.nl_heart_rate_zone).toString());
        map.put("maxHeartRate", r.getText(R.string.nl_max_heart_rate).toString());
        map.put("heartRatePercent", r.getText(R.string.nl_heart_rate_percent).toString());
        map.put("altMeters", r.getText(R.string.nl_altitude_meters).toString());
        map.put("altFeet", r.getText(R.string.nl_altitude_feet).toString());
        map.put("altitude", r.getText(R.string.nl_altitude).toString());
        map.put("altitudeGain", r.getText(R.string.nl_altitude_gain).toString());
        map.put("miles", r.getText(R.string.nl_miles).toString());
        map.put("kilometers", r.getText(R.string.nl_kilometres).toString());
        map.put("nauticalMiles", r.getText(R.string.nl_nautical_miles).toString());
        map.put("minutes", r.getText(R.string.nl_minutes_and_seconds).toString());
        map.put("seconds", r.getText(R.string.nl_seconds_only).toString());
        map.put("pacePerKilometer", r.getText(R.string.nl_pace_per_kilometre).toString());
        map.put("pacePerNauticalMile", r.getText(R.string.nl_pace_per_nautical_mile).toString());        
        map.put("pacePerMile", r.getText(R.string.nl_pace_per_mile).toString());
        map.put("trainingPlanComplete", r.getText(R.string.nl_training_plan_complete).toString());
        map.put("distanceLeft", r.getText(R.string.nl_distance_left).toString());
        
        map.put("timeLeft", r.getText(R.string.nl_time_left).toString());
        map.put("goSlowerSpeed", r.getText(R.string.nl_go_slower_speed).toString());
        map.put("goFasterSpeed", r.getText(R.string.nl_go_faster_speed).toString());
        map.put("goSlowerPace", r.getText(R.string.nl_go_slower_pace).toString());
        map.put("goFasterPace", r.getText(R.string.nl_go_faster_pace).toString());
        map.put("increaseEffort", r.getText(R.string.nl_increase_effort_heart_rate).toString());
        map.put("decreaseEffort", r.getText(R.string.nl_decrease_effort_heart_rate).toString());
        map.put("restZone", r.getText(R.string.nl_rest_zone).toString());
        map.put("lightZone", r.getText(R.string.nl_light_zone).toString());
        map.put("fatBurnZone", r.getText(R.string.nl_fat_burn_zone).toString());
        map.put("aerobicZone", r.getText(R.string.nl_aerobic_zone).toString());
        map.put("anaerobicZone", r.getText(R.string.nl_anaerobic_zone).toString());
        map.put("redLineZone", r.getText(R.string.nl_red_line_zone).toString());
        map.put("raceCompleteYouWon", r.getText(R.string.nl_race_complete_you_won).toString());
        map.put("raceCompleteYouLost", r.getText(R.string.nl_race_complete_you_lost).toString());
        map.put("youAreInFront", r.getText(R.string.nl_you_are_infront).toString());
        map.put("youAreInBehind", r.getText(R.string.nl_you_are_behind).toString());
        phrasesByLanguage.put(codeDutch, map);
        
        map = new HashMap();
        map.put("currentTime", r.getText(R.string.nb_current_time).toString());
        map.put("searching", r.getText(R.string.nb_searching).toString());
        map.put("heartRate", r.getText(R.string.nb_heart_rate_beats_per_minute).toString());
        map.put("breathingRate", r.getText(R.string.nb_breaths_per_minute).toString());
        map.put("skinTemp", r.getText(R.string.nb_skin_temperature).toString());
        map.put("calories", r.getText(R.string.nb_calories).toString());
        map.put("cadence", r.getText(R.string.nb_cadence_steps_per_minute).toString());
        map.put("kph", r.getText(R.string.nb_kilometres_per_hour).toString());
        map.put("mph", r.getText(R.string.nb_miles_per_hour).toString());
        map.put("knots", r.getText(R.string.nb_knots_nautical_miles_per_hour).toString());
        map.put("maxSpeed", r.getText(R.string.nb_max_speed).toString());
        map.put("aveSpeed", r.getText(R.string.nb_ave_speed).toString());
        map.put("speed", r.getText(R.string.nb_current_speed).toString()); 
        map.put("currentPace", r.getText(R.string.nb_current_pace).toString());
        map.put("avePace", r.getText(R.string.nb_average_pace).toString());
        map.put("pace", r.getText(R.string.nb_pace).toString());
        map.put("heartRateZone", r.getText(R.string.nb_heart_rate_zone).toString());
        map.put("maxHeartRate", r.getText(R.string.nb_max_heart_rate).toString());
        map.put("heartRatePercent", r.getText(R.string.nb_heart_rate_percent).toString());
        map.put("altMeters", r.getText(R.string.nb_altitude_meters).toString());
        map.put("altFeet", r.getText(R.string.nb_altitude_feet).toString());
        map.put("altitude", r.getText(R.string.nb_altitude).toString());
        map.put("altitudeGain", r.getText(R.string.nb_altitude_gain).toString());
        map.put("miles", r.getText(R.string.nb_miles).toString());
        map.put("kilometers", r.getText(R.string.nb_kilometres).toString());
        map.put("nauticalMiles", r.getText(R.string.nb_nautical_miles).toString());
        map.put("minutes", r.getText(R.string.nb_minutes_and_seconds).toString());
        map.put("seconds", r.getText(R.string.nb_seconds_only).toString());
        map.put("pacePerKilometer", r.getText(R.string.nb_pace_per_kilometre).toString());
        map.put("pacePerNauticalMile", r.getText(R.string.nb_pace_per_nautical_mile).toString());        
        map.put("pacePerMile", r.getText(R.string.nb_pace_per_mile).toString());
        map.put("trainingPlanComplete", r.getText(R.string.nb_training_plan_complete).toString());
        map.put("distanceLeft", r.getText(R.string.nb_distance_left).toString());
        
        map.put("timeLeft", r.getText(R.string.nb_time_left).toString());
        map.put("goSlowerSpeed", r.getText(R.string.nb_go_slower_speed).toString());
        map.put("goFasterSpeed", r.getText(R.string.nb_go_faster_speed).toString());
        map.put("goSlowerPace", r.getText(R.string.nb_go_slower_pace).toString());
        map.put("goFasterPace", r.getText(R.string.nb_go_faster_pace).toString());
        map.put("increaseEffort", r.getText(R.string.nb_increase_effort_heart_rate).toString());
        map.put("decreaseEffort", r.getText(R.string.nb_decrease_effort_heart_rate).toString());
        map.put("restZone", r.getText(R.string.nb_rest_zone).toString());
        map.put("lightZone", r.getText(R.string.nb_light_zone).toString());
        map.put("fatBurnZone", r.getText(R.string.nb_fat_burn_zone).toString());
        map.put("aerobicZone", r.getText(R.string.nb_aerobic_zone).toString());
        map.put("anaerobicZone", r.getText(R.string.nb_anaerobic_zone).toString());
        map.put("redLineZone", r.getText(R.string.nb_red_line_zone).toString());
        map.put("raceCompleteYouWon", r.getText(R.string.nb_race_complete_you_won).toString());
        map.put("raceCompleteYouLost", r.getText(R.string.nb_race_complete_you_lost).toString());
        map.put("youAreInFront", r.getText(R.string.nb_you_are_infront).toString());
        map.put("youAreInBehind", r.getText(R.string.nb_you_are_behind).toString());
        phrasesByLanguage.put(codeNorwegian, map);
        
        map = new HashMap();
        map.put("currentTime", r.getText(R.string.hu_current_time).toString());
        map.put("searching", r.getText(R.string.hu_searching).toString());
        map.put("heartRate", r.getText(R.string.hu_heart_rate_beats_per_minute).toString());
        map.put("breathingRate", r.getText(R.string.hu_breaths_per_minute).toString());
        map.put("skinTemp", r.getText(R.string.hu_skin_temperature).toString());
        map.put("calories", r.getText(R.string.hu_calories).toString());
        map.put("cadence", r.getText(R.string.hu_cadence_steps_per_minute).toString());
        map.put("kph", r.getText(R.string.hu_kilometres_per_hour).toString());
        map.put("mph", r.getText(R.string.hu_miles_per_hour).toString());
        map.put("knots", r.getText(R.string.hu_knots_nautical_miles_per_hour).toString());
        map.put("maxSpeed", r.getText(R.string.hu_max_speed).toString());
        map.put("aveSpeed", r.getText(R.string.hu_ave_speed).toString());
        map.put("speed", r.getText(R.string.hu_current_speed).toString()); 
        map.put("currentPace", r.getText(R.string.hu_current_pace).toString());
        map.put("avePace", r.getText(R.string.hu_average_pace).toString());
        map.put("pace", r.getText(R.string.hu_pace).toString());
        map.put("heartRateZone", r.getText(R.string.hu_heart_rate_zone).toString());
        map.put("maxHeartRate", r.getText(R.string.hu_max_heart_rate).toString());
        map.put("heartRatePercent", r.getText(R.string.hu_heart_rate_percent).toString());
        map.put("altMeters", r.getText(R.string.hu_altitude_meters).toString());
        map.put("altFeet", r.getText(R.string.hu_altitude_feet).toString());
        map.put("altitude", r.getText(R.string.hu_altitude).toString());
        map.put("altitudeGain", r.getText(R.string.hu_altitude_gain).toString());
        map.put("miles", r.getText(R.string.hu_miles).toString());
        map.put("kilometers", r.getText(R.string.hu_kilometres).toString());
        map.put("nauticalMiles", r.getText(R.string.hu_nautical_miles).toString());
        map.put("minutes", r.getText(R.string.hu_minutes_and_seconds).toString());
        map.put("seconds", r.getText(R.string.hu_seconds_only).toString());
        map.put("pacePerKilometer", r.getText(R.string.hu_pace_per_kilometre).toString());
        map.put("pacePerNauticalMile", r.getText(R.string.hu_pace_per_nautical_mile).toString());        
        map.put("pacePerMile", r.getText(R.string.hu_pace_per_mile).toString());
        map.put("trainingPlanComplete", r.getText(R.string.hu_training_plan_complete).toString());
        map.put("distanceLeft", r.getText(R.string.hu_distance_left).toString());
        
        map.put("timeLeft", r.getText(R.string.hu_time_left).toString());
        map.put("goSlowerSpeed", r.getText(R.string.hu_go_slower_speed).toString());
        map.put("goFasterSpeed", r.getText(R.string.hu_go_faster_speed).toString());
        map.put("goSlowerPace", r.getText(R.string.hu_go_slower_pace).toString());
        map.put("goFasterPace", r.getText(R.string.hu_go_faster_pace).toString());
        map.put("increaseEffort", r.getText(R.string.hu_increase_effort_heart_rate).toString());
        map.put("decreaseEffort", r.getText(R.string.hu_decrease_effort_heart_rate).toString());
        map.put("restZone", r.getText(R.string.hu_rest_zone).toString());
        map.put("lightZone", r.getText(R.string.hu_light_zone).toString());
        map.put("fatBurnZone", r.getText(R.string.hu_fat_burn_zone).toString());
        map.put("aerobicZone", r.getText(R.string.hu_aerobic_zone).toString());
        map.put("anaerobicZone", r.getText(R.string.hu_anaerobic_zone).toString());
        map.put("redLineZone", r.getText(R.string.hu_red_line_zone).toString());
        map.put("raceCompleteYouWon", r.getText(R.string.hu_race_complete_you_won).toString());
        map.put("raceCompleteYouLost", r.getText(R.string.hu_race_complete_you_lost).toString());
        map.put("youAreInFront", r.getText(R.string.hu_you_are_infront).toString());
        map.put("youAreInBehind", r.getText(R.string.hu_you_are_behind).toString());
        phrasesByLanguage.put(codeHungarian, map);
        
    }
    
    /**
     * Continues the chained report only when the finished utterance is the one the chain is
     * waiting for. Completions of other announcements, such as max speed or plan prompts, leave
     * the chain where it is.
     */
    @Override
    public void onUtteranceCompleted(String utteranceId) {
        if (utteranceId != null && pendingText != null && utteranceId.equals(pendingText)) {
            // false keeps the current position, so the chain resumes after the item just finished
            // instead of starting again from the first key.
            speakNext(false); // don't start over
            if (PreferenceStore.isDebugBuild()) {
            	Log.i("Feedback", "onSpoken: " + utteranceId + " " + spokenIndex);
            }
        }
    }

}
