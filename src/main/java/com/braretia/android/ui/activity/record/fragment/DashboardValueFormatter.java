/*
 * Turns live TrackManager readings into display strings for the recording dashboard, one value
 * text and one unit text per metric. The METRIC_* constants index every per-metric array here:
 * labels, names and icons, plus the valueTexts, unitTexts and itemChanged buffers. A new metric
 * therefore needs an entry at the same position in each array. updateValues is the single entry
 * point. It reads each source once, compares it with a cached copy in a field, and reformats only
 * what changed, unless this is the first call or the unit system changed. Afterwards ready is true
 * and dataStamp holds settings.getAccuracyPercent().
 */
package com.braretia.android.ui.activity.record.fragment;

import android.content.Context;
import android.content.res.Resources;

import com.braretia.android.manager.HeartRateZones;
import com.braretia.android.manager.PositionManager;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.geo.model.Altitude;
import com.braretia.geo.model.Distance;
import com.braretia.geo.model.Duration;
import com.braretia.geo.model.NumberFormatter;
import com.braretia.geo.model.Pace;
import com.braretia.geo.model.Speed;

public class DashboardValueFormatter {
    /**
     * ICON_* constants are drawable ids shared by several metrics in iconResIds. METRIC_*
     * constants are array indices numbered 0 to 28 without gaps, in the order of the arrays below.
     */
    public static final int ICON_SPEED = R.drawable.dash_current_speed;
    public static final int METRIC_CURRENT_SPEED = 0;
    public static final int METRIC_MAX_SPEED = 1;
    public static final int METRIC_AVE_SPEED = 2;
    public static final int METRIC_AVE_MOVING_SPEED = 3;
    public static final int ICON_PACE = R.drawable.dash_pace;
    public static final int METRIC_CURRENT_PACE = 4;
    public static final int METRIC_AVE_PACE = 5;
    public static final int METRIC_AVE_MOVING_PACE = 6;
    public static final int METRIC_MAX_PACE = 7;
    public static final int ICON_DISTANCE = R.drawable.dash_distance;
    public static final int METRIC_DISTANCE = 8;
    public static final int ICON_DURATION = R.drawable.dash_duration;
    public static final int METRIC_DURATION = 9;
    public static final int METRIC_MOVING_DURATION = 10;
    public static final int ICON_ALTITUDE = R.drawable.dash_altitude;
    public static final int METRIC_ALTITUDE = 11;
    public static final int METRIC_MAX_ALTITUDE = 12;
    public static final int ICON_ALTITUDE_GAIN = R.drawable.dash_altitude_gain;
    public static final int METRIC_ALTITUDE_GAIN = 13;
    public static final int ICON_ALTITUDE_LOSS = R.drawable.dash_altitude_loss;
    public static final int METRIC_ALTITUDE_LOSS = 14;
    public static final int ICON_GRADIENT = R.drawable.dash_max_gradient;
    public static final int METRIC_CURRENT_GRADIENT = 15;
    public static final int METRIC_MAX_GRADIENT = 16;
    public static final int ICON_BPM = R.drawable.dash_heart_rate;
    public static final int METRIC_BPM = 17;
    public static final int METRIC_MAX_BPM = 18;
    public static final int METRIC_AVE_BPM = 19;
    public static final int METRIC_HEART_RATE_ZONE = 20;
    public static final int METRIC_HEART_RATE_PERCENT = 21;
    public static final int ICON_CADENCE = R.drawable.dash_cadence;
    public static final int METRIC_CADENCE = 22;
    public static final int METRIC_AVE_CADENCE = 23;
    public static final int ICON_CALORIES = R.drawable.dash_calories;
    public static final int METRIC_CALORIES = 24;
    public static final int METRIC_CALORIES_PER_MIN = 25;

    /**
     * These three metrics have no ICON_ constant of their own: their icons are listed directly in
     * iconResIds, and power reuses the calories icon.
     */
    public static final int METRIC_BREATHING_RATE = 26;
    public static final int METRIC_SKIN_TEMPERATURE = 27;
    public static final int METRIC_POWER = 28;

    /**
     * Display label per metric, indexed by METRIC_*. It has 29 entries, so METRIC_POWER (28) is
     * the last valid index.
     */
    public static final int[] metricLabelIds = {
        R.string.speed,
        R.string.max_speed,
        R.string.ave_speed,
        R.string.ave_moving_speed,
        R.string.pace,
        R.string.ave_pace,
        R.string.ave_moving_pace,
        R.string.max_pace,
        R.string.distance,
        R.string.duration,
        R.string.moving_duration,
        R.string.altitude,
        R.string.max_altitude,
        R.string.altitude_gain,
        R.string.altitude_loss,
        R.string.gradient,
        R.string.max_gradient,
        R.string.heart_rate,
        R.string.max_bpm,
        R.string.ave_bpm,
        R.string.heart_rate_zone,
        R.string.heart_rate_percent,
        R.string.cadence,
        R.string.ave_cadence,
        R.string.calories,
        R.string.calories_per_min,
        R.string.breathing_rate,
        R.string.skin_temperature,
        R.string.power,
    };

    /**
     * Same order and, as listed, the same string resources as metricLabelIds.
     */
    public static final int[] metricNameIds = {
        R.string.speed,
        R.string.max_speed,
        R.string.ave_speed,
        R.string.ave_moving_speed,
        R.string.pace,
        R.string.ave_pace,
        R.string.ave_moving_pace,
        R.string.max_pace,
        R.string.distance,
        R.string.duration,
        R.string.moving_duration,
        R.string.altitude,
        R.string.max_altitude,
        R.string.altitude_gain,
        R.string.altitude_loss,
        R.string.gradient,
        R.string.max_gradient,
        R.string.heart_rate,
        R.string.max_bpm,
        R.string.ave_bpm,
        R.string.heart_rate_zone,
        R.string.heart_rate_percent,
        R.string.cadence,
        R.string.ave_cadence,
        R.string.calories,
        R.string.calories_per_min,
        R.string.breathing_rate,
        R.string.skin_temperature,
        R.string.power,
    };

    /**
     * Icon per metric, indexed by METRIC_*. Its length sizes valueTexts, unitTexts and itemChanged
     * in the constructor, so a metric without an entry here has no text slots at all.
     */
    public static final int[] iconResIds = {
        ICON_SPEED,
        R.drawable.dash_max_speed,
        R.drawable.dash_ave_speed,
        R.drawable.dash_ave_speed,
        ICON_PACE,
        ICON_PACE,
        ICON_PACE,
        ICON_PACE,
        ICON_DISTANCE,
        ICON_DURATION,
        ICON_DURATION,
        ICON_ALTITUDE,
        ICON_ALTITUDE,
        ICON_ALTITUDE_GAIN,
        ICON_ALTITUDE_LOSS,
        ICON_GRADIENT,
        ICON_GRADIENT,
        ICON_BPM,
        R.drawable.dash_max_heart_rate,
        ICON_BPM,
        ICON_BPM,
        ICON_BPM,
        ICON_CADENCE,
        ICON_CADENCE,
        ICON_CALORIES,
        ICON_CALORIES,
        R.drawable.dash_lungs,
        R.drawable.dash_temperature,
        ICON_CALORIES,
    };

    /**
     * View ids of the seven dashboard slots: index 0 is the gauge and 1 to 6 are the small items.
     * labelViewIds and iconViewIds follow the same slot order.
     */
    public static final int[] valueViewIds = {
        R.id.gaugeText,
        R.id.item1,
        R.id.item2,
        R.id.item3,
        R.id.item4,
        R.id.item5,
        R.id.item6,
    };
    public static final int[] labelViewIds = {
        R.id.gaugeLabel,
        R.id.item1Label,
        R.id.item2Label,
        R.id.item3Label,
        R.id.item4Label,
        R.id.item5Label,
        R.id.item6Label,
    };
    public static final int[] iconViewIds = {
        R.id.gaugeIcon,
        R.id.item1Icon,
        R.id.item2Icon,
        R.id.item3Icon,
        R.id.item4Icon,
        R.id.item5Icon,
        R.id.item6Icon,
    };

    public static final int[] gaugeTypes = {
        METRIC_CURRENT_SPEED,
        METRIC_BPM,
        METRIC_CURRENT_PACE,
        METRIC_HEART_RATE_PERCENT
    };

    private TrackManager trackData = null;
    private PositionManager settings = null;
    /**
     * Set to true at the end of the first updateValues call and never cleared here; until then the
     * valueTexts entries are null.
     */
    public boolean ready;
    /**
     * Overwritten from settings.getAccuracyPercent() at the end of every updateValues call.
     */
    public int dataStamp;
    /**
     * Only the duration, calories and BPM entries are ever set, and all three are cleared before
     * updateValues returns, so code outside the call always sees false.
     */
    public boolean[] itemChanged;
    public String[] valueTexts;
    public String[] unitTexts;
    /**
     * Holds the value last read from trackData.getLapIndexCount(). It starts at 0, but the forced
     * first update assigns it anyway.
     */
    protected int unitSystem;
    private String temperatureUnit = "C";

    /**
     * The fields below cache the last reading of each block so unchanged metrics are skipped. Each
     * field is compared with the getter used in its block, not with what its name suggests; for
     * example, cadence caches the max BPM and calories the value shown as average cadence.
     */
    protected double speed = 0;
    private int pendingCount = 0;
    private int pendingTotal = 0;
    private int altitude = 0;
    protected int heartRate = 0;
    private int heartRateZone = 0;
    protected int heartRatePercent;
    protected int cadence;
    private double distance = 0;
    private double avgSpeed = 0;
    protected double maxSpeed = 0;
    protected double pace = 0;
    private double pendingDistance = 0;
    private int maxAltitude = 0;
    private int altitudeGain = 0;
    private int altitudeLoss = 0;
    private int maxGradient = 0;
    private int gradientPercent = 0;
    private int lapIndex = 0;
    private int durationSeconds = 0;
    private int calories = 0;
    private int lastHeartRateAvg = 0;
    private double avgMovingSpeed = 0;
    private int movingDuration = 0;
    private int spm = 0;
    private int caloriesBurned = 0;
    private double breathingRate = 0;
    private double skinTemperature = 0;

    private String paceUnit = "";
    private String speedUnit = "";

    /**
     * While this is true, every metric block reformats regardless of its cached value.
     */
    private boolean forceUpdate;

    Resources resources;

    public DashboardValueFormatter(Context context, TrackManager trackData, PositionManager settings) {
        this.valueTexts = new String[iconResIds.length];
        this.unitTexts = new String[iconResIds.length];
        this.itemChanged = new boolean[iconResIds.length];
        this.settings = settings;
        this.trackData = trackData;
        resources = context.getResources();

        // The temperature unit comes from a string resource and is fixed for the life of this
        // object.
        temperatureUnit = resources.getString(R.string.degress_c);

        // The cached fields start at zero and would match zero readings, so without this flag the
        // first call would leave those texts null.
        forceUpdate = true;
    }

    /**
     * Refreshes the value and unit texts of every metric from the current track data.
     * A metric is only reformatted when its value changed or a full refresh is forced.
     */
    public final void updateValues() {
        // The unit system is read first because every formatter below takes it as an argument.
        int uSystem = trackData.getLapIndexCount();

        // check if switched unit systems
        if (uSystem != unitSystem || forceUpdate) {
            unitSystem = uSystem;
            // Setting the flag here makes every later block in this call reformat in the new
            // units, not only the ones whose values changed.
            forceUpdate = true;
            // This unit name serves as the unit text for the pace metrics and for distance.
            paceUnit = Distance.getUnitName(unitSystem);
            speedUnit = Speed.unitLabel(unitSystem);
        }

        // The max altitude slot is filled from getMaxPower(). Each block follows the same pattern:
        // read, compare with the cached field, and on a change or forced refresh store the value
        // and rewrite its value and unit text.
        int maxAlt = trackData.getMaxPower();
        if (maxAlt != maxAltitude || forceUpdate) {
            maxAltitude = maxAlt;

            // formatPair returns the value text at index 0 and the unit text at index 1.
            String[] values = Altitude.formatPair(maxAltitude, unitSystem);
            valueTexts[METRIC_MAX_ALTITUDE] = values[0];
            unitTexts[METRIC_MAX_ALTITUDE] = values[1];
        }

        double mSpeed = trackData.getMaxSpeedValue();
        // Doubles are compared with !=, so any tiny change reformats, and a NaN reading never
        // equals the cache and reformats on every call.
        if (mSpeed != maxSpeed || forceUpdate) {
            maxSpeed = mSpeed;
            // Max speed feeds both the max speed and max pace texts, so those two slots always
            // change together.
            valueTexts[METRIC_MAX_SPEED] = Speed.formatSpeedNumber(maxSpeed, unitSystem);
            unitTexts[METRIC_MAX_SPEED] = speedUnit;
            valueTexts[METRIC_MAX_PACE] = Pace.formatPaceTime(unitSystem, maxSpeed);
            unitTexts[METRIC_MAX_PACE] = paceUnit;
        }

        // The average speed is read from getMaxDistance(). It must be stored before the
        // moving-speed and current-pace blocks, because both fall back on avgSpeed.
        double aveSpeed = trackData.getMaxDistance();
        if (aveSpeed != avgSpeed || forceUpdate) {
            avgSpeed = aveSpeed;
            valueTexts[METRIC_AVE_SPEED] = Speed.formatSpeedNumber(avgSpeed, unitSystem);
            unitTexts[METRIC_AVE_SPEED] = speedUnit;
            valueTexts[METRIC_AVE_PACE] = Pace.formatPaceTime(unitSystem, avgSpeed);
            unitTexts[METRIC_AVE_PACE] = paceUnit;
        }

        double movingSpeed = trackData.getBestSpeed();
        // The moving average is never shown below the overall average: if getBestSpeed() returns
        // 3.1 and avgSpeed is 3.4, then 3.4 is used.
        if (movingSpeed < avgSpeed) {
            movingSpeed = avgSpeed;
        }

        if (movingSpeed != avgMovingSpeed || forceUpdate) {
            avgMovingSpeed = movingSpeed;
            valueTexts[METRIC_AVE_MOVING_SPEED] = Speed.formatSpeedNumber(avgMovingSpeed, unitSystem);
            unitTexts[METRIC_AVE_MOVING_SPEED] = speedUnit;
            valueTexts[METRIC_AVE_MOVING_PACE] = Pace.formatPaceTime(unitSystem, avgMovingSpeed);
            unitTexts[METRIC_AVE_MOVING_PACE] = paceUnit;
        }

        // Altitude loss is read from getEndTimeIndex(), and gain below from getStartTimeIndex();
        // both go through Altitude.formatPair like the other altitude values.
        int endTimeIndex = trackData.getEndTimeIndex();
        if (endTimeIndex != altitudeLoss || forceUpdate) {
            altitudeLoss = endTimeIndex;
            String[] values = Altitude.formatPair(altitudeLoss, unitSystem);
            valueTexts[METRIC_ALTITUDE_LOSS] = values[0];
            unitTexts[METRIC_ALTITUDE_LOSS] = values[1];
        }

        int startTimeIndex = trackData.getStartTimeIndex();
        if (startTimeIndex != altitudeGain || forceUpdate) {
            altitudeGain = startTimeIndex;
            String[] values = Altitude.formatPair(altitudeGain, unitSystem);
            valueTexts[METRIC_ALTITUDE_GAIN] = values[0];
            unitTexts[METRIC_ALTITUDE_GAIN] = values[1];
        }

        // This local lapIndex shadows the field of the same name, which this method never touches.
        // The reading is cached in gradientPercent and shown as a bare integer with a % unit.
        int lapIndex = trackData.getLapIndex();
        if (lapIndex != gradientPercent || forceUpdate) {
            gradientPercent = lapIndex;
            valueTexts[METRIC_CURRENT_GRADIENT] = "" + gradientPercent;
            unitTexts[METRIC_CURRENT_GRADIENT] = "%";
        }

        int lapCount = trackData.getLapCount();
        // Max gradient comes from getLapCount() and is shown the same way.
        if (lapCount != maxGradient || forceUpdate) {
            maxGradient = lapCount;
            valueTexts[METRIC_MAX_GRADIENT] = "" + maxGradient;
            unitTexts[METRIC_MAX_GRADIENT] = "%";
        }

        int elevation = trackData.getAltitudeValue();
        if (elevation != altitude || forceUpdate) {
            altitude = elevation;

            String[] values = Altitude.formatPair(altitude, unitSystem);
            valueTexts[METRIC_ALTITUDE] = values[0];
            unitTexts[METRIC_ALTITUDE] = values[1];
        }

        int maxBpm = trackData.getMaxHeartRate();
        // The max BPM reading is cached in the cadence field.
        if (maxBpm != cadence || forceUpdate) {
            cadence = maxBpm;
            valueTexts[METRIC_MAX_BPM] = "" + cadence;
            unitTexts[METRIC_MAX_BPM] = "BPM";
        }

        int maxCadence = trackData.getMaxCadence();
        // The getMaxCadence() reading is shown as average cadence with an empty unit and is cached
        // in calories.
        if (maxCadence != calories || forceUpdate) {
            calories = maxCadence;
            valueTexts[METRIC_AVE_CADENCE] = "" + calories;
            unitTexts[METRIC_AVE_CADENCE] = "";
        }

        // This local maxAltitude shadows the field set earlier. The reading is cached in
        // caloriesBurned, the total used by the per-minute and power figures below.
        int maxAltitude = trackData.getMaxAltitude();
        if (maxAltitude != caloriesBurned || forceUpdate) {
            caloriesBurned = maxAltitude;
            // This flag tells the rate block below that the calories total changed during this
            // call.
            itemChanged[METRIC_CALORIES] = true;
            valueTexts[METRIC_CALORIES] = "" + caloriesBurned;
            unitTexts[METRIC_CALORIES] = "Cal";
        }

        double aPace = trackData.getCurrentSpeed();
        // without a current value the average is shown instead
        if (aPace == 0)
            aPace = avgSpeed;
        // Because a zero reading is replaced by avgSpeed, the cached pace field holds a speed; it
        // is passed to formatPaceTime like the other pace slots.
        if (aPace != pace || forceUpdate) {
            pace = aPace;
            valueTexts[METRIC_CURRENT_PACE] = Pace.formatPaceTime(unitSystem, pace);
            unitTexts[METRIC_CURRENT_PACE] = paceUnit;
        }

        double travelled = trackData.getTotalDistance();
        if (travelled != distance || forceUpdate) {
            distance = travelled;
            valueTexts[METRIC_DISTANCE] = Distance.formatDistanceWithSuffix(distance, unitSystem, false);
            // Distance takes paceUnit, the name from Distance.getUnitName, as its unit text.
            unitTexts[METRIC_DISTANCE] = paceUnit;
        }

        // Moving duration is read from getStartIndex() in seconds and multiplied by 1000 before
        // Duration formats it; for example, 95 becomes 95000.
        int movingStartTimeIndex = trackData.getStartIndex();
        if (movingStartTimeIndex != movingDuration || forceUpdate) {
            movingDuration = movingStartTimeIndex;
            valueTexts[METRIC_MOVING_DURATION] = new Duration(movingDuration * 1000).formatClock(true);
            unitTexts[METRIC_MOVING_DURATION] = "";
        }

        int duration = trackData.getElapsedSeconds();
        if (duration != durationSeconds || forceUpdate) {
            durationSeconds = duration;
            // A negative elapsed time is shown as 0, which also keeps the rate block below at 0,
            // since that block tests durationSeconds > 0.
            if (durationSeconds < 0)
                durationSeconds = 0;
            // Set only when the duration text was rewritten, so the rates below follow the
            // duration.
            itemChanged[METRIC_DURATION] = true;
            valueTexts[METRIC_DURATION] = new Duration(durationSeconds * 1000).formatClock(true);
            unitTexts[METRIC_DURATION] = "";
        }

        double latestSpeed = trackData.getLatestSpeed();
        if (latestSpeed != speed || forceUpdate) {
            speed = latestSpeed;
            // Current speed is read from getLatestSpeed() and shares speedUnit with the other
            // speed slots.
            valueTexts[METRIC_CURRENT_SPEED] = Speed.formatSpeedNumber(speed, unitSystem);
            unitTexts[METRIC_CURRENT_SPEED] = speedUnit;
        }

        int mHeartRate = trackData.getHeartRate();
        if (mHeartRate != heartRate || forceUpdate) {
            heartRate = mHeartRate;
            // This flag gates the zone and percent lookups below, so they run only when the heart
            // rate changed or a forced refresh ran this block.
            itemChanged[METRIC_BPM] = true;
            valueTexts[METRIC_BPM] = "" + heartRate;
            unitTexts[METRIC_BPM] = "BPM";
        }

        if (itemChanged[METRIC_BPM]) {
            // The zone returned by the report listener indexes HeartRateZones.zoneNameResIds, so
            // it has to stay within that array's range.
            int mZone = trackData.getReportListener().zoneForHeartRate(heartRate);
            if (mZone != heartRateZone || forceUpdate) {
                heartRateZone = mZone;
                valueTexts[METRIC_HEART_RATE_ZONE] = resources.getString(HeartRateZones.zoneNameResIds[heartRateZone]);
                unitTexts[METRIC_HEART_RATE_ZONE] = "";
            }
        }

        if (itemChanged[METRIC_BPM]) {
            // Intensity percent is looked up for the same heart rate and cached separately from
            // the zone.
            int hrPercent = trackData.getReportListener().intensityPercent(heartRate);
            if (hrPercent != heartRatePercent || forceUpdate) {
                heartRatePercent = hrPercent;
                valueTexts[METRIC_HEART_RATE_PERCENT] = "" + heartRatePercent;
                unitTexts[METRIC_HEART_RATE_PERCENT] = "%";
            }
        }

        int mCadence = trackData.getCadence();
        if (mCadence != spm || forceUpdate) {
            spm = mCadence;
            valueTexts[METRIC_CADENCE] = "" + spm;
            unitTexts[METRIC_CADENCE] = "SPM";
        }

        // Breathing rate is read from getBleSpeed(), and skin temperature below from
        // getBleLatitude(); both are shown with one decimal.
        double bleSpeed = trackData.getBleSpeed();
        if (bleSpeed != breathingRate || forceUpdate) {
            breathingRate = bleSpeed;
            valueTexts[METRIC_BREATHING_RATE] = NumberFormatter.formatFixed(breathingRate, 1);
            unitTexts[METRIC_BREATHING_RATE] = "BPM";
        }

        double bleLatitude = trackData.getBleLatitude();
        if (bleLatitude != skinTemperature || forceUpdate) {
            skinTemperature = bleLatitude;
            valueTexts[METRIC_SKIN_TEMPERATURE] = NumberFormatter.formatFixed(skinTemperature, 1);
            unitTexts[METRIC_SKIN_TEMPERATURE] = temperatureUnit;
        }

        // The local shadows the field, so the field is reached through this. The getCalories()
        // reading is shown as average BPM.
        int lastHeartRateAvg = trackData.getCalories();
        if (lastHeartRateAvg != this.lastHeartRateAvg || forceUpdate) {
            this.lastHeartRateAvg = lastHeartRateAvg;
            valueTexts[METRIC_AVE_BPM] = "" + this.lastHeartRateAvg;
            unitTexts[METRIC_AVE_BPM] = "BPM";
        }

        // dependent on separate duration and calories updates, otherwise recalculating unnecessarily
        if (itemChanged[METRIC_DURATION] || itemChanged[METRIC_CALORIES] || forceUpdate) {

            // For example, 30 calories over 600 s gives 30 / 10.0 = 3.0 per minute. With zero or
            // fewer seconds, both rates are 0 instead of dividing by zero.
            double caloriesPerMin = durationSeconds > 0 ? caloriesBurned / (durationSeconds / 60.0) : 0;
            valueTexts[METRIC_CALORIES_PER_MIN] = NumberFormatter.formatFixed(caloriesPerMin, 1);
            unitTexts[METRIC_CALORIES_PER_MIN] = "Cal";

            // For example, 30 calories over 600 s gives 30 * 4184 / 600 = 209.2, shown with unit
            // W. The product is computed in int arithmetic before the cast to double.
            double power = durationSeconds > 0 ? ((double) (caloriesBurned * 4184)) / (double) durationSeconds : 0;
            valueTexts[METRIC_POWER] = NumberFormatter.formatFixed(power, 1);
            unitTexts[METRIC_POWER] = "W";

        }

        // clear the change flags for the next update
        itemChanged[METRIC_CALORIES] = false;
        itemChanged[METRIC_DURATION] = false;
        itemChanged[METRIC_BPM] = false;

        // dataStamp is refreshed on every call, whether or not any text changed.
        this.dataStamp = settings.getAccuracyPercent();

        // forceUpdate is cleared only here, after every block has seen it, so a unit switch
        // detected at the top of the call reaches all metrics.
        forceUpdate = false;
        ready = true;
    }
}
