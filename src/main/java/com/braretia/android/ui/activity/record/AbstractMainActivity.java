/*
 * Base activity for the recording screens. A background thread reads the live session about once a
 * second and turns each changed reading into display text. It then posts a refresh to the UI
 * thread, which pushes only the changed texts into their TextSwitchers. Each reading keeps a
 * cached value, a text and a dirty flag: updateValues sets the flag and refreshViews clears it
 * after drawing. onCreate must run first, since it creates the Handler, the wake locks and the
 * label stems. onResume calls the subclass's setupDisplay before starting the loop, and onPause
 * stops it.
 */
package com.braretia.android.ui.activity.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.braretia.android.AppPrefs;
import com.braretia.android.data.FeedbackAnnouncer;
import com.braretia.android.tracking.HeartRateZones;
import com.braretia.android.tracking.SessionLogger;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.common.format.DurationFormatter;
import com.braretia.common.format.ElevationFormatter;
import com.braretia.common.format.Numbers;
import com.braretia.common.format.PaceConverter;
import com.braretia.common.format.PaceFormatter;
import com.braretia.common.format.SpeedFormatter;

public abstract class AbstractMainActivity extends Activity {
   
	/**
	 * Source of live readings polled by updateValues; assigned in onResume, and the update loop
	 * does no work while it is null.
	 */
	protected FeedbackAnnouncer session = null;
	/**
	 * Supplies errorCode and errorIgnored, which refreshViews checks on every pass to decide
	 * whether to open the GPS error dialog.
	 */
	protected SessionLogger tracker = null;
	
	/**
	 * Average speed switcher.
	 */
	protected TextSwitcher averageSpeedSwitcher;
	
	/**
	 * Average speed of the session.
	 */
	protected String averageSpeedText = "";
	
	/**
	 * Last average speed read from the session; compared with the next reading so the text is
	 * reformatted only on change.
	 */
	protected double averageSpeed = 0;
	
	/**
	 * Moving speed label.
	 */
	protected TextView movingLabelView;
	
	/**
	 * Rebuilt by updateValues as movingLabelBase plus the speed unit in parentheses whenever the
	 * unit system changes or a refresh is forced.
	 */
	protected String movingLabel = "Moving";
	
	/**
	 * Altitude switcher.
	 */
	protected TextSwitcher altitudeSwitcher;
	
	/**
	 * Altitude string.
	 */
	protected String altitudeText = "";
	
	/**
	 * Distance switcher.
	 */
	protected TextSwitcher distanceSwitcher;
	
	/**
	 * Distance value.
	 */
	protected String distanceText = "";
	
	/**
	 * Lap switcher.
	 */
	protected TextSwitcher lapTimeSwitcher;
	
	/**
	 * Lap time value.
	 */
	protected String lapTimeText = "";
	
	/**
	 * Speed switcher.
	 */
	protected TextSwitcher speedSwitcher;
	
	/**
	 * Shows paceText, the current speed (or the alternate speed when enabled) formatted by
	 * SpeedFormatter.
	 */
	protected TextSwitcher paceSwitcher;
	
	/**
	 * Shows speedSecondaryText, the moving speed converted by PaceConverter; updated together with
	 * speedSwitcher.
	 */
	protected TextSwitcher speedSecondarySwitcher;
	
	/**
	 * Shows paceSecondaryText, the current speed converted by PaceConverter; updated together with
	 * paceSwitcher.
	 */
	protected TextSwitcher paceSecondarySwitcher;
	
	/**
	 * Max pace label.
	 */
	protected TextView maxPaceView;
	
	/**
	 * Average pace label.
	 */
	protected TextView avgPaceView;
	
	/**
	 * Speed string.
	 */
	protected String speedText = "";
	
	protected String paceText = "";
	
	protected String speedSecondaryText = "";
	
	protected String paceSecondaryText = "";
	
	/**
	 * Pushed to maxPaceView by refreshPaceLabels; the default is replaced on the first forced
	 * updateValues pass with the localized stem plus unit.
	 */
	protected String maxPaceLabel = "Max Pace";
	
	protected String avgPaceLabel = "Ave Pace";
	
	protected String currentPaceLabel = "Current Pace";
	
	/**
	 * Slope string.
	 */
	protected String slopeText = "";
	
	
	/**
	 * Total distance switcher.
	 */
	protected TextSwitcher totalDistanceSwitcher;
	
	/**
	 * Total distance string.
	 */
	protected String totalDistanceText = "";
	
	/**
	 * Total ascent switcher.
	 */
	protected TextSwitcher ascentSwitcher;
	
	/**
	 * Ascent string.
	 */
	protected String ascentText = "";
	
	/**
	 * Total descent switcher.
	 */
	protected TextSwitcher descentSwitcher;
	
	/**
	 * Descent string.
	 */
	protected String descentText = "";

	
	/**
	 * Current heart rate switcher.
	 */
	protected TextSwitcher heartRateSwitcher;
	
	/**
	 * Maximum heart rate switcher.
	 */
	protected TextSwitcher heartRateMaxSwitcher;
	
	/**
	 * Current cadence switcher.
	 */
	protected TextSwitcher cadenceSwitcher;

	/**
	 * Current heart zone switcher.
	 */
	protected TextSwitcher zoneSwitcher;

	/**
	 * Average heart rate switcher.
	 */
	protected TextSwitcher heartRateAvgSwitcher;

	/**
	 * Step count switcher.
	 */
	protected TextSwitcher stepsSwitcher;

	/**
	 * Calorie switcher.
	 */
	protected TextSwitcher caloriesSwitcher;

	/**
	 * Shows calorieRateText, the calories divided by lap minutes.
	 */
	protected TextSwitcher calorieRateSwitcher;

	
	/**
	 * Final heart rate switcher.
	 */
	protected TextSwitcher heartRateCurrentSwitcher;
	
	/**
	 * Final temperature switcher.
	 */
	protected TextSwitcher temperatureSwitcher;
	
	/**
	 * String holding current heart rate.
	 */
	protected String heartRateText = "";
	/**
	 * String holding current max heart rate.
	 */
	protected String heartRateMaxText = "";
	/**
	 * String holding current cadence.
	 */
	protected String cadenceText = "";
	/**
	 * String holding heart rate zone.
	 */
	protected String zoneText = "";
	/**
	 * String holding average heart rate.
	 */
	protected String heartRateAvgText = "";
	/**
	 * String holding step count.
	 */
	protected String stepsText = "";
	/**
	 * String holding cal count.
	 */
	protected String caloriesText = "";
	/**
	 * String holding calorie rate count.
	 */
	protected String calorieRateText = "";
	

	/**
	 * String holding final heart rate.
	 */
	protected String heartRateCurrentText = "";
	/**
	 * String holding final temperature.
	 */
	protected String temperatureText = "";
	
	/**
	 * Suffix for the temperature text; replaced in onCreate by a localized string resource.
	 */
	private String degreeUnit = "C";
	
	/**
	 * Localized label stems loaded in onCreate; updateValues appends the current unit in
	 * parentheses to each to build the displayed labels.
	 */
	private String avgPaceLabelBase = "";
	private String currentPaceLabelBase = "";
	private String maxPaceLabelBase = "";
	private String movingLabelBase = "";
    
	/**
	 * Should the alternate speed be used?
	 */
	boolean useAlternateSpeed = false;
	
	/**
	 * Handler used to run GUI updates.
	 */
	protected Handler handler;
    
 	/**
 	 * TextSwitcher.setText swaps to the switcher's other child, so every call plays the in and out
 	 * animations.
 	 */
 	protected static final void setSwitcherText(final String v, final TextSwitcher switcher) {
		switcher.setText(v);
	}	

 	protected static final void setViewText(final String v, final TextView view) {
 		view.setText(v);
 	}	
 	
 	/**
 	 * Last GPS error dialog built; kept so showGpsErrorDialog does not stack a second one and
 	 * onStop can dismiss it.
 	 */
 	AlertDialog errorDialog = null;
 	
 	
	/**
	 * Existing children are removed first because a ViewSwitcher holds at most two views and
	 * setFactory adds two, so a repeated call for the same id would otherwise throw.
	 */
	protected final TextSwitcher setupSwitcher(final int id, final ViewSwitcher.ViewFactory f, final Animation in, Animation out) {
		TextSwitcher ts = (TextSwitcher) findViewById(id);
		ts.removeAllViews();
		ts.setFactory(f);
		ts.setInAnimation(in);
		ts.setOutAnimation(out);
		return ts;		
	}
	
	/**
	 * Called on every onResume before session and tracker are assigned; it must bind every
	 * switcher and view that refreshViews writes, since the refresh methods do not check for null.
	 */
	protected abstract void setupDisplay();
	
	protected abstract void prepareRecording();

    /**
     * Unit system last used for formatting; a different value from the session triggers a full
     * reformat of all texts.
     */
    protected int unitSystem;

    
    /**
     * Each call replaces updateThread, so an earlier loop finds it is no longer current and exits.
     * Values are computed on this worker thread, while widget writes go through handler to the UI
     * thread.
     */
    protected void startUpdateThread() {
		(updateThread = new Thread(){
			public void run() {
				// Keeps polling until onPause clears isRunning or a newer thread replaces this
				// one.
				while (isRunning && updateThread == this) {
					if (session!=null) {
						updateValues();
					
						handler.post(updateTask);
						// Interruption is swallowed; only the loop condition decides when the
						// thread stops.
						try { sleep(1000); } catch (Exception e) {}
					}
				}
			}
		}).start();
    }
    
    /**
     * While true, every reading is reformatted and flagged dirty regardless of change. It is set
     * by onResume and by a unit change, and cleared at the end of updateValues.
     */
    boolean forceRefresh;
    
    /**
     * Runnable that updates screen widgets.
     */
    final Runnable updateTask = new Runnable () {
    	public void run() {
    		refreshViews();
    	}
    };
    
    /**
     * Set by updateValues on the worker thread and cleared by refreshViews on the UI thread once
     * the matching widget has been written.
     */
    boolean averageSpeedDirty, altitudeDirty, heartRateDirty, zoneDirty, heartRateMaxDirty, heartRateAvgDirty, stepsDirty, caloriesDirty, lapDirty, distanceDirty, speedDirty, slopeDirty, totalDistanceDirty, ascentDirty, descentDirty, cadenceDirty, powerDirty, temperatureDirty, calorieRateDirty;
    
    /**
     * Updates stored session values.
     */
    protected final void updateValues() {
    	
    	
    	// The unit check comes first so that a change sets forceRefresh and every block below
    	// reformats in the new units during this same pass.
    	int us = this.session.getUnitSystem();
		if ((us != this.unitSystem) || this.forceRefresh) {
			this.unitSystem = us;
			paceLabelsDirty = true;
			forceRefresh = true;
			String unit = PaceFormatter.unitLabel(this.unitSystem);
			
			// For example, the stem "Ave Pace" with unit label U becomes "Ave Pace (U)".
			avgPaceLabel = avgPaceLabelBase + " (" + unit + ")";
			currentPaceLabel = currentPaceLabelBase + " (" + unit + ")";
			maxPaceLabel = maxPaceLabelBase + " (" + unit + ")";
			movingLabel = movingLabelBase + " (" + SpeedFormatter.unitLabel(this.unitSystem) + ")";
		}		
		
		// Total distance is an integer formatted with ElevationFormatter, the same as ascent,
		// descent and altitude.
		int totalDist = this.session.getTotalDistance();    		
		if ((totalDist!=this.totalDistanceValue) || this.forceRefresh) {
			this.totalDistanceValue = totalDist;
			this.totalDistanceDirty = true;
			this.totalDistanceText = ElevationFormatter.format(this.totalDistanceValue, this.unitSystem);		
		}

		double speed = this.session.getMovingSpeed();    		
		if ((speed!=this.movingSpeed) || this.forceRefresh) {
			this.movingSpeed = speed;
			this.speedDirty = true;
			this.speedText = SpeedFormatter.format(this.movingSpeed, this.unitSystem);		
			this.speedSecondaryText = PaceConverter.format(this.unitSystem, this.movingSpeed);		
		}

		// The current-speed reading feeds the pace switchers; whether the alternate source is used
		// is read from preferences once per resume.
		speed = this.session.getSpeed();
		if (useAlternateSpeed)
			speed = this.session.getAlternateSpeed();
    		
		if ((speed!=this.speedValue) || this.forceRefresh) {
			this.speedValue = speed;
			this.paceTextsDirty = true;
			this.paceText = SpeedFormatter.format(this.speedValue, this.unitSystem);		
			this.paceSecondaryText = PaceConverter.format(this.unitSystem, this.speedValue);		
		}
		
		int descentVal = this.session.getDescent();
    	if ((descentVal!=this.descentValue)||this.forceRefresh) {
    		this.descentValue = descentVal;
    		this.descentDirty = true;
    		// Descent gets a leading minus and ascent a leading plus, so both read as signed
    		// changes.
    		this.descentText = "-"+ElevationFormatter.format(this.descentValue, this.unitSystem);	
    	}
    	
    	int ascentVal = this.session.getAscent();
    	if ((ascentVal!=this.ascentValue)||this.forceRefresh) {
    		this.ascentValue = ascentVal;
    		this.ascentDirty = true;
    		this.ascentText = "+"+ElevationFormatter.format(this.ascentValue, this.unitSystem);	
    	}

    	int altitudeVal = this.session.getAltitude();
		if ((altitudeVal != this.altitude) || this.forceRefresh) {
			this.altitude = altitudeVal;
			this.altitudeDirty = true;
			this.altitudeText = ElevationFormatter.format(this.altitude, this.unitSystem);
		}
    	
    	int ha = this.session.getAverageHeartRate();
    	if ((ha!=this.heartRateAvg)||this.forceRefresh) {
    		this.heartRateAvg = ha;
    		this.heartRateAvgDirty = true;
    		this.heartRateAvgText = heartRateAvg+"BPM";    		
    	}

    	int sc = this.session.getSteps();
    	if ((sc!=this.steps)||this.forceRefresh) {
    		this.steps = sc;
    		this.stepsDirty = true;
    		this.stepsText = ""+steps;    		
    	}

    	int cal = this.session.getCalories();
    	if ((cal!=this.calories)||this.forceRefresh) {
    		this.calories = cal;
    		this.caloriesDirty = true;
    		this.caloriesText = calories+" Cal";    		
    	}

    	// A zero slope falls back to speedValue, which the speed block above has already updated
    	// in this pass; placing this block earlier would use the previous pass's speed.
    	double slope = this.session.getSlope();
    	if (slope==0) {
    		slope = this.speedValue;
    	}
    	if ((slope != this.slopeValue) || this.forceRefresh) {
			this.slopeValue = slope;
			this.slopeDirty = true;
			this.slopeText = PaceConverter.formatSlope(this.unitSystem, this.slopeValue);
		}

		double distance = this.session.getDistance();
		if ((distance != this.distanceValue) || this.forceRefresh) {
			this.distanceValue = distance;
			this.distanceDirty = true;
			this.distanceText = PaceFormatter.formatDistance(this.distanceValue, this.unitSystem);
		}

		int lapSecs = this.session.getLapSeconds();
		if ((lapSecs != this.lapSeconds) || this.forceRefresh) {
			this.lapSeconds = lapSecs;
			this.lapDirty = true;
			// Negative lap seconds are clamped to 0 before formatting; DurationFormatter takes
			// milliseconds, so 95 seconds is passed as 95000.
			if (this.lapSeconds < 0)
				this.lapSeconds = 0;
			this.lapTimeText = (new DurationFormatter(this.lapSeconds * 1000)).format();
		}

		double averageSpeedValue = this.session.getAverageSpeed();
		if ((averageSpeedValue != this.averageSpeed) || this.forceRefresh) {
			this.averageSpeed = averageSpeedValue;
			this.averageSpeedDirty = true;
			this.averageSpeedText = SpeedFormatter.formatAverage(this.averageSpeed, this.unitSystem);
		}
    	
    	int hr = this.session.getHeartRate();
    	if ((hr!=this.heartRate)||this.forceRefresh) {
    		this.heartRate = hr;
    		this.heartRateDirty = true;
    		this.heartRateText = heartRate+"BPM";    		
    	}
    	
    	// The zone is looked up only while heartRateDirty is set, which a changed heart rate or a
    	// forced refresh causes; the zone index selects a string resource from
    	// HeartRateZones.nameIds.
    	if (this.heartRateDirty) {
	    	int zone = this.session.getHeartRateProfile().getZone(this.heartRate);
	    	if ((zone!=this.heartRateZone)||this.forceRefresh) {
	    		this.heartRateZone = zone;
	    		this.zoneDirty = true;
	    		Resources res = getResources();
	    		this.zoneText = res.getString(HeartRateZones.nameIds[this.heartRateZone]);    		
	    	}
    	}

    	int cad = this.session.getCadence();
    	if ((cad!=this.cadence)||this.forceRefresh) {
    		this.cadence = cad;
    		this.cadenceDirty = true;
    		this.cadenceText = cadence+"";    		
    	}

    	// The power reading is written to one decimal place into heartRateCurrentText, which
    	// refreshFinalHeartRate shows on heartRateCurrentSwitcher.
    	double power = this.session.getPower();
    	if ((power!=this.powerValue)||this.forceRefresh) {
    		this.powerValue = power;
    		this.powerDirty = true;
    		this.heartRateCurrentText = Numbers.format(this.powerValue, 1)+"BPM";    		
    	}

    	double t = this.session.getTemperature();
    	if ((t!=this.temperature)||this.forceRefresh) {
    		this.temperature = t;
    		this.temperatureDirty = true;
    		this.temperatureText = Numbers.format(this.temperature, 1)+this.degreeUnit;    		
    	}

    	int hrMax = this.session.getMaxHeartRate();
    	if ((hrMax!=this.heartRateMax)||this.forceRefresh) {
    		this.heartRateMax = hrMax;
    		this.heartRateMaxDirty = true;
    		this.heartRateMaxText = heartRateMax+"BPM";    		
    	}

    	// The rate depends on lap time and calories, so it is recomputed when either changes. For
    	// example, 300 calories over 1800 lap seconds gives 300 / 30.0 = 10.0; with zero lap
    	// seconds it stays 0 rather than dividing by zero.
    	if (this.lapDirty || this.caloriesDirty || this.forceRefresh) {
        	//calorie rate
	    	double calorieRate = 0;
	    	
	    	if (this.lapSeconds>0)
	    		calorieRate = this.calories / (this.lapSeconds / 60.0);	    	
	    	this.calorieRateText = Numbers.format(calorieRate, 1)+" Cal";
	    	this.calorieRateDirty = true;
    	}
    	
    	// Cleared only after every block has seen it, so one forced pass reformats each reading
    	// exactly once.
    	this.forceRefresh = false;
    }
    
    /**
     * Set on a unit change so that refreshViews rewrites the max and average pace labels.
     */
    boolean paceLabelsDirty = false;
    /**
     * Set when the current speed changes; makes refreshPaces update both pace switchers.
     */
    boolean paceTextsDirty = false;
    
    /**
     * Updates screen widgets.
     */
    protected final void refreshViews() {
    	
    	// Runs on every refresh, about once a second; showGpsErrorDialog avoids opening a second
    	// dialog while one is showing, and choosing ignore stops this check from firing.
    	if ((tracker.errorCode != 0) && (!tracker.errorIgnored)){
    		showGpsErrorDialog();
    	}
    	
    	// Each block writes only a text whose flag is set and then clears the flag, so unchanged
    	// readings do not replay switcher animations.
    	if (this.distanceDirty){
    		refreshDistance();
    		this.distanceDirty = false;
    	}  

    	if (this.paceTextsDirty){
    		refreshPaces();
    		this.paceTextsDirty = false;
    	}  

    	if (this.lapDirty) {	
    		refreshLapTime();
    		this.lapDirty = false;
    	}

    	if (this.altitudeDirty) {	
    		refreshAltitude();
    		this.altitudeDirty = false;
    	}

    	if (this.speedDirty) {	
    		refreshSpeed();
    		this.speedDirty = false;
    	}
    
    	if (this.paceLabelsDirty) {
    		refreshPaceLabels();
    		this.paceLabelsDirty = false;
    	}

    	if (this.totalDistanceDirty) {
    		refreshTotalDistance();    
    		this.totalDistanceDirty = false;
    	}    

    	if (this.ascentDirty) {
    		refreshTotalAscent();    
    		this.ascentDirty = false;
    	}    
    	
    	if (this.descentDirty) {
    		refreshTotalDescent();    
    		this.descentDirty = false;
    	}
    	
    	if (this.heartRateDirty) {
    		refreshCurrentHeartRate();
    		this.heartRateDirty = false;
    	}
    
    	if (this.zoneDirty) {
    		refreshZone();
    		this.zoneDirty = false;
    	}
    	
    	if (this.heartRateMaxDirty) {
    		refreshMaximumHeartRate();
    		this.heartRateMaxDirty = false;
    	}
    
    	if (this.cadenceDirty) {
    		refreshCurrentCadence();
    		this.cadenceDirty = false;
    	}
    	
    	if (this.heartRateAvgDirty) {
    		refreshAverageHeartRate();
    		this.heartRateAvgDirty = false;
    	}
    
    	if (this.stepsDirty) {
    		refreshSteps();
    		this.stepsDirty = false;
    	}
    	
    	if (this.caloriesDirty) {
    		refreshCalories();
    		this.caloriesDirty = false;
    	}

    	if (this.calorieRateDirty) {
    		refreshCalorieRate();
    		this.calorieRateDirty = false;
    	}
    	
    	if (this.powerDirty) {
    		refreshFinalHeartRate();
    		this.powerDirty = false;
    	} 

    	if (this.temperatureDirty) {
    		this.refreshFinalTemperature();
    		this.temperatureDirty = false;
    	}    
    	
    }
 
    /**
     * Refreshes total distance display.
     */
    private void refreshTotalDistance() {
		setSwitcherText(totalDistanceText, totalDistanceSwitcher);
	}
    
    /**
     * Refreshes total session ascent display.
     */
    private void refreshTotalAscent() {
		setSwitcherText(ascentText, ascentSwitcher);
	}

    /**
     * Refreshes total session descent display.
     */
    private void refreshTotalDescent() {
		setSwitcherText(descentText, descentSwitcher);
	}

    /**
     * Refreshes current heart rate display.
     */
    private void refreshCurrentHeartRate() {
		setSwitcherText(heartRateText, heartRateSwitcher);
	}
    /**
     * Refreshes heart rate zone display.
     */
    private void refreshZone() {
		setSwitcherText(zoneText, zoneSwitcher);
	}
    /**
     * Refreshes maximum heart rate display.
     */
    private void refreshMaximumHeartRate() {
		setSwitcherText(heartRateMaxText, heartRateMaxSwitcher);
	}

    /**
     * Refreshes current cadence display.
     */
    private void refreshCurrentCadence() {
		setSwitcherText(cadenceText, cadenceSwitcher);
	}

    /**
     * Refreshes average heart rate display.
     */
    private void refreshAverageHeartRate() {
		setSwitcherText(heartRateAvgText, heartRateAvgSwitcher);
	}

    /**
     * Refreshes step count display.
     */
    private void refreshSteps() {
		setSwitcherText(stepsText, stepsSwitcher);
	}

    /**
     * Refreshes calorie display.
     */
    private void refreshCalories() {
		setSwitcherText(caloriesText, caloriesSwitcher);
	}

    /**
     * Refreshes calorie rate display.
     */
    private void refreshCalorieRate() {
		setSwitcherText(calorieRateText, calorieRateSwitcher);
	}

    /**
     * Refreshes final heart rate display.
     */
    private void refreshFinalHeartRate() {
		setSwitcherText(heartRateCurrentText, heartRateCurrentSwitcher);
	}

    /**
     * Refreshes final temperature display.
     */
    private void refreshFinalTemperature() {
		setSwitcherText(temperatureText, temperatureSwitcher);
	}

    /**
     * Refreshes distance display.
     */
    private void refreshDistance() {
		setSwitcherText(distanceText, distanceSwitcher);
	}
    
    /**
     * Refreshes pace displays.
     */
    private void refreshPaces() {
		// Both pace switchers change together because paceText and paceSecondaryText come from the
		// same speed value.
		setSwitcherText(paceText,  paceSwitcher);
		setSwitcherText(paceSecondaryText,  paceSecondarySwitcher);
	}


    
    /**
     * Refreshes lap time displays.
     */
    private void refreshLapTime() {
		setSwitcherText(lapTimeText,  lapTimeSwitcher);
	}

    /**
     * Refreshes current altitude displays.
     */
    private void refreshAltitude() {
		setSwitcherText(altitudeText,  altitudeSwitcher);
	}

    /**
     * Refreshes moving speed displays.
     */
    private void refreshSpeed() {
		setSwitcherText(speedText,  speedSwitcher);
		setSwitcherText(speedSecondaryText,  speedSecondarySwitcher);
	}    

    /**
     * Refreshes max and average pace labels for the current unit settings.
     */
    private void refreshPaceLabels() {
		// These are plain TextViews, so the labels change without a switch animation.
		setViewText(maxPaceLabel, maxPaceView);		
		setViewText(avgPaceLabel, avgPaceView);
	}
   
    /**
	 * Called after activity is created. Loads labels and creates wake locks.
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	Resources res = getResources();
    	
    	this.degreeUnit = res.getString(R.string.degress_c);
    	
        // The Handler is created here on the main thread, so runnables posted by the update loop
        // run on the UI thread.
        handler = new Handler();    
        
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    	// Both locks are created up front, but onResume acquires only one of them, according to
    	// the bright-screen preference; ON_AFTER_RELEASE keeps the screen on briefly after
    	// release.
    	this.dimWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "dim");
        this.brightWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "bright");
        
        // Stems are read once here; updateValues later appends the current unit to each.
        this.avgPaceLabelBase = res.getString(R.string.ave_pace);
        this.currentPaceLabelBase = res.getString(R.string.current_pace);
        this.maxPaceLabelBase = res.getString(R.string.max_pace);
        this.movingLabelBase = res.getString(R.string.moving_speed);

    }

    
    /**
     * Stores wake locks.
     */
	protected PowerManager.WakeLock brightWakeLock, dimWakeLock;
	
	/**
	 * Called when activity pauses.
	 */
	@Override
	protected void onPause() {
		super.onPause();
        // Clearing the flag ends the update loop at its next check, after its current one-second
        // sleep at most.
        isRunning = false;
        Log.i("AbstractMainActivity", "paused");  
		// Only held locks are released, since releasing an unheld wake lock throws; any other
		// exception is logged so that the pause still completes.
		try {
			if (this.dimWakeLock.isHeld()) {
				this.dimWakeLock.release();
			}
			if (this.brightWakeLock.isHeld()) {
				this.brightWakeLock.release();
			}
		} catch (Exception e) {
			Log.e("WakeLock", "failed releasing wake locks", e);
		}
	}

	volatile boolean isRunning;

	/**
	 * The current update thread. An older thread whose reference was replaced ends its loop.
	 */
	private volatile Thread updateThread;
	
	/**
	 * Called when activity starts.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Without initialized services there is no session to show, so the startup activity is
		// launched and no update loop is started.
		if (!ServiceHolder.isInitialized()){
			Intent i = new Intent();			
			i.setClass(this, StartUpActivity.class);
			startActivity(i);
		} else {	
			// Exactly one lock is acquired, chosen by the bright-screen preference; onPause
			// releases whichever one is held.
			if (AppPrefs.isWakeLockEnabled(AbstractMainActivity.this)) {
				if (AppPrefs.isBrightScreen(AbstractMainActivity.this))
					this.brightWakeLock.acquire();
				else 
					this.dimWakeLock.acquire();
				Log.i("AbstractMainActivity", "acquired wake lock");
			}
			// Forces the first pass to format every reading and the pace labels into the widgets
			// that setupDisplay has just bound.
			this.forceRefresh = true;
			this.useAlternateSpeed = AppPrefs.isAlternateSpeedEnabled(this);
			// setupDisplay runs before the loop starts, so the widgets exist before the first
			// refresh is posted.
			setupDisplay();
			this.session = ServiceHolder.getInstance().getFeedbackAnnouncer();
			this.tracker = ServiceHolder.getInstance().getSessionLogger();
	        // isRunning must be true before startUpdateThread is called, or the new loop would
	        // exit immediately.
	        this.isRunning = true;
	        Log.i("AbstractMainActivity", "running");
	        startUpdateThread();			
		}
	}
	

	
	protected int reserveSeconds = 0;
	/**
	 * Cached readings compared against fresh session values in updateValues; they start at 0, so a
	 * first reading of 0 counts as a change only on a forced pass.
	 */
	protected int heartRate = 0, heartRateZone = 0;
	protected int heartRateMax, heartRateAvg;
	protected int cadence;
	protected int lapSeconds;
	protected int reserveCount = 0;
	protected double distanceValue = 0, speedValue = 0, slopeValue = 0, movingSpeed = 0, reserveSpeed = 0;
	protected int totalDistanceValue = 0, ascentValue = 0, descentValue = 0, reserveUnused = 0;
	protected double reserveValue = 0, powerValue = 0, temperature = 0;
	protected int reserveIndexUnused = 0;
	
    protected int steps, calories;
    
	protected int altitude = 0;
    
    private void showGpsErrorDialog() {
    	// The high-speed message is the default for any nonzero code; code 2 switches to the
    	// no-update message.
    	int err = R.string.high_speed_error;
		
		if ((tracker.errorCode == 2)) {
			err = R.string.no_update_error;
		}
    	
		// A new dialog is built only when none exists or the previous one is no longer showing.
		if (errorDialog==null || !errorDialog.isShowing()) {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(AbstractMainActivity.this);        		  
    		builder.setMessage(err)
    		       .setTitle(R.string.possible_gps_error)
    		       .setCancelable(true)
    		       .setPositiveButton(R.string.restart_gps, new DialogInterface.OnClickListener() {
    		           // This button only dismisses the dialog; if errorCode is still nonzero and
    		           // not ignored, the next refresh opens it again.
    		           public void onClick(DialogInterface dialog, int id) {		        	   	
    		        	   dialog.dismiss();    	       
    		           }
    		       }) 
    		        .setNegativeButton(R.string.ignore_error, new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {		        	   	
   		        	   // Marks the error as ignored so that refreshViews stops reopening the
   		        	   // dialog.
   		        	   tracker.errorIgnored = true;
   		        	   dialog.dismiss();    	       
   		           }
   		       });
    		AlertDialog alert = builder.create();
    		errorDialog = alert;
    		alert.show();				
		}
   	}

    @Override
    protected void onStop() {
    	super.onStop();    	
    	//cleanup dialogs
        if (errorDialog!=null && errorDialog.isShowing()) {
        	errorDialog.dismiss();
        }
    }
    
    boolean dialogShown = false;
}
