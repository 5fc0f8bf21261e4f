/*
 * Drives the live recording screen. onCreate loads the layout, reads the display mode, wires the
 * buttons and reads tracker and session from the service. setupDisplay, an override of the
 * parent's hook, pushes the current values into the gauge, the switchers and the signal view. The
 * display mode (0, 1 or 2) picks which values feed the gauge and the large time switcher, and
 * showGpsErrorDialog rebuilds that switcher whenever the mode is applied. Finishing goes either
 * straight back to the start-up screen or, for a live session, through a progress dialog and a
 * waiting thread to the finish screen.
 */
package com.braretia.android.ui.activity.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.braretia.android.AppPrefs;
import com.braretia.android.model.Track;
import com.braretia.android.ui.GaugeView;
import com.braretia.android.ui.HelpDialog;
import com.braretia.android.ui.NetworkDialog;
import com.braretia.android.ui.SignalView;
import com.braretia.android.ui.activity.SettingsActivity;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;

public class MainActivity extends AbstractMainActivity
{
	/**
	 * Signal strength display
	 */
	private SignalView signalView;
	/**
	 * Its image level follows tracker.signalLevel, and it changes only when signalView reports a
	 * level change.
	 */
	private ImageView satelliteIcon;

	/**
	 * Bound to this activity in showGpsErrorDialog, which also sets integerValues to true in heart
	 * rate mode only.
	 */
	private GaugeView gaugeView;
	private ImageView trainingPlanIcon;
	
	// which gauge is shown: 0 speed, 1 pace, 2 heart rate
	int displayMode;
	
	/**
	 * Created by onCreateDialog for dialog id 1, with its maximum set to the uploader's point
	 * count.
	 */
	ProgressDialog progressDialog;
	
	private TableRow speedRow;
	private TableRow speedRowLabel;
	private TableRow paceRow;
	private TableRow paceRowLabel;
	private TableRow altitudeRow;
	private TableRow altitudeRowLabel;
	private TableRow altitudeGainRow;
	private TableRow altitudeGainRowLabel;
	private TableRow heartRateRow;
	private TableRow heartRateRowLabel;
	private TableRow heartRate2Row;
	private TableRow heartRate2RowLabel;
	private TableRow breathingRateRow;
	private TableRow breathingRateRowLabel;
	private TableRow cadenceRow;
	private TableRow cadenceRowLabel;
	private TableRow caloriesRow;
	private TableRow caloriesRowLabel;
	
	/**
	 * Colours from the signal_palette resource array, handed to signalView together with the
	 * screen density.
	 */
	private int[] signalColors;
	
	/**
	 * Becomes true once stopSession starts waiting for a live session's data to be sent.
	 */
	boolean sendingData = false;
	
	/**
	 * Shows the green icon only when a service exists and its session has a training interval; a
	 * missing service or interval gives the white one.
	 */
	final void updateTrainingPlanIcon()
	{
		AppService svc = ServiceHolder.getService();
		if(svc != null && svc.getSession().getTrainingInterval() != null)
		{
			trainingPlanIcon.setImageResource(R.drawable.training_plan_green);
		}
		else
		{
			trainingPlanIcon.setImageResource(R.drawable.training_plan_white);
		}
	}
	
	/**
	 * The dialog cannot be dismissed by cancelling, so the user must choose yes or no; both
	 * listeners receive this activity.
	 */
	final void confirmFinish()
    {        
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.confirm_you_want_to_finish)
		       .setCancelable(false)
		       .setPositiveButton(R.string.yes, new FinishConfirmListener(this))
		       .setNegativeButton(R.string.no, new FinishCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
    }
    
    private void initViews()
    {
    	Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
    	Animation fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
    	
    	// One instance of each listener is shared by every switcher assigned to it below.
    	MaxSwitcherListener maxListener = 
			new MaxSwitcherListener(this);
    	
    	AverageSwitcherListener averageListener = 
			new AverageSwitcherListener(this);
    	
    	distanceSwitcher = setupSwitcher(R.id.distance, averageListener, fadeIn, fadeOut);
    	durationSwitcher = setupSwitcher(R.id.duration, maxListener, fadeIn, fadeOut);
    	maxSpeedSwitcher = setupSwitcher(R.id.maxSpeed, maxListener, fadeIn, fadeOut);
    	aveSpeedSwitcher = setupSwitcher(R.id.aveSpeed, averageListener, fadeIn, fadeOut);
    	maxPaceSwitcher = setupSwitcher(R.id.maxPace, maxListener, fadeIn, fadeOut);
    	avePaceSwitcher = setupSwitcher(R.id.avePace, averageListener, fadeIn, fadeOut);
    	altitudeSwitcher = setupSwitcher(R.id.altitude, averageListener, fadeIn, fadeOut);
    	maxAltitudeSwitcher = setupSwitcher(R.id.maxAltitude, maxListener, fadeIn, fadeOut);
    	altitudeLossSwitcher = setupSwitcher(R.id.altitudeLoss, averageListener, fadeIn, fadeOut);
    	altitudeGainSwitcher = setupSwitcher(R.id.altitudeGain, maxListener, fadeIn, fadeOut);
    	heartRateSwitcher = setupSwitcher(R.id.heartRate, averageListener, fadeIn, fadeOut);
    	aveHeartRateSwitcher = setupSwitcher(R.id.aveHeartRate, maxListener, fadeIn, fadeOut);
    	cadenceSwitcher = setupSwitcher(R.id.cadence, averageListener, fadeIn, fadeOut);
    	heartRateZoneSwitcher = setupSwitcher(R.id.heartRateZone, maxListener, fadeIn, fadeOut);
    	maxHeartRateSwitcher = setupSwitcher(R.id.maxHeartRate, averageListener, fadeIn, fadeOut);
    	aveCadenceSwitcher = setupSwitcher(R.id.aveCadence, maxListener, fadeIn, fadeOut);
    	caloriesPerMinSwitcher = setupSwitcher(R.id.caloriesPerMin, maxListener, fadeIn, fadeOut);
    	caloriesSwitcher = setupSwitcher(R.id.calories, averageListener, fadeIn, fadeOut);
    	breathingRateSwitcher = setupSwitcher(R.id.breathingRate, averageListener, fadeIn, fadeOut);
    	skinTempSwitcher = setupSwitcher(R.id.skinTemp, maxListener, fadeIn, fadeOut);
    	
    	avePaceLabel = (TextView) findViewById(R.id.avePaceLabel);
    	maxPaceLabel = (TextView) findViewById(R.id.maxPaceLabel);
    	statusView = (TextView) findViewById(R.id.movingLabel);
    	
    	speedRow = (TableRow) findViewById(R.id.speedRow);
    	speedRowLabel = (TableRow) findViewById(R.id.speedRowLabel);
    	paceRow = (TableRow) findViewById(R.id.paceRow);
    	paceRowLabel = (TableRow) findViewById(R.id.paceRowLabel);
    	altitudeRow = (TableRow) findViewById(R.id.altitudeRow);
    	altitudeRowLabel = (TableRow) findViewById(R.id.altitudeRowLabel);
        altitudeGainRow = (TableRow) findViewById(R.id.altitudeGainRow);
        altitudeGainRowLabel = (TableRow) findViewById(R.id.altitudeGainRowLabel);
        heartRateRow = (TableRow) findViewById(R.id.heartRateRow);
        heartRateRowLabel = (TableRow) findViewById(R.id.heartRateRowLabel);
        heartRate2Row = (TableRow) findViewById(R.id.heartRate2Row);
        heartRate2RowLabel = (TableRow) findViewById(R.id.heartRate2RowLabel);
        breathingRateRow = (TableRow) findViewById(R.id.breathingRateRow);
        breathingRateRowLabel = (TableRow) findViewById(R.id.breathingRateRowLabel);
        cadenceRow = (TableRow) findViewById(R.id.cadenceRow);
        cadenceRowLabel = (TableRow) findViewById(R.id.cadenceRowLabel);
        caloriesRow = (TableRow) findViewById(R.id.caloriesRow);
        caloriesRowLabel = (TableRow) findViewById(R.id.caloriesRowLabel);
        
        // Must run after onCreate has found gaugeView, because it builds timeSwitcher and binds
        // the gauge.
        showGpsErrorDialog();
        
        // timeSwitcher is only assigned inside showGpsErrorDialog, so this listener has to be
        // attached after that call.
        timeSwitcher.setOnClickListener
        (
	        new MovingClickListener(this)
        );
    }    
    
    @Override
    protected void prepareRecording()
    {
    	SharedPreferences prefs = AppPrefs.getPreferences(this);
    	
    	// Each display preference defaults to true, so a key never set shows its rows; false hides
    	// the row and its label with GONE, which also frees their space.
    	if (prefs.getBoolean("displaySpeed", true))
    	{
    		speedRow.setVisibility(View.VISIBLE);
    		speedRowLabel.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		speedRow.setVisibility(View.GONE);
    		speedRowLabel.setVisibility(View.GONE);
    	}
    	
    	if (prefs.getBoolean("displayPace", true))
    	{
    		paceRow.setVisibility(View.VISIBLE);
    		paceRowLabel.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		paceRow.setVisibility(View.GONE);
    		paceRowLabel.setVisibility(View.GONE);
    	}
    	
    	if (prefs.getBoolean("displayAltitude", true))
    	{
    		altitudeRow.setVisibility(View.VISIBLE);
    		altitudeRowLabel.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		altitudeRow.setVisibility(View.GONE);
    		altitudeRowLabel.setVisibility(View.GONE);
    	}
    	
    	if (prefs.getBoolean("displayAltGain", true))
    	{
    		altitudeGainRow.setVisibility(View.VISIBLE);
    		altitudeGainRowLabel.setVisibility(View.VISIBLE);
    	}	
    	else
    	{
    		altitudeGainRow.setVisibility(View.GONE);
    		altitudeGainRowLabel.setVisibility(View.GONE);
    	}
    	
    	// One preference controls both heart rate rows and both of their labels.
    	if (prefs.getBoolean("displayHeartRate", true))
    	{
    		heartRateRow.setVisibility(View.VISIBLE);
    		heartRateRowLabel.setVisibility(View.VISIBLE);
    		heartRate2Row.setVisibility(View.VISIBLE);
    		heartRate2RowLabel.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		heartRateRow.setVisibility(View.GONE);
    		heartRateRowLabel.setVisibility(View.GONE);
    		heartRate2Row.setVisibility(View.GONE);
    		heartRate2RowLabel.setVisibility(View.GONE);
    	}
    	
    	if (prefs.getBoolean("displayBreathingRate", true))
    	{
    		breathingRateRow.setVisibility(View.VISIBLE);
    		breathingRateRowLabel.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		breathingRateRow.setVisibility(View.GONE);
    		breathingRateRowLabel.setVisibility(View.GONE);
    	}
    	
    	if (prefs.getBoolean("displayCadence", true))
    	{
    		cadenceRow.setVisibility(View.VISIBLE);
    		cadenceRowLabel.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		cadenceRow.setVisibility(View.GONE);
    		cadenceRowLabel.setVisibility(View.GONE);
    	}
    	
    	if (prefs.getBoolean("displayCalories", true))
    	{
    		caloriesRow.setVisibility(View.VISIBLE);
    		caloriesRowLabel.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		caloriesRow.setVisibility(View.GONE);
    		caloriesRowLabel.setVisibility(View.GONE);
    	}
    	
		// Re-applies the display mode to timeSwitcher, the gauge and the status label after the
		// rows are set.
		showGpsErrorDialog();
    }
	    
	@Override
	protected void setupDisplay()
	{
		// The satellite icon is updated only when setLevel returns true, keeping it in step with
		// the signal view.
		if (signalView.setLevel(tracker.signalLevel))
		{
			satelliteIcon.setImageLevel(tracker.signalLevel);
		}
    	
		// Each mode feeds the gauge its own pair of values; the training interval is passed only
		// when it is absent or its type equals the mode, otherwise null is passed. Example: in
		// mode 0 with an interval of type 2, the gauge gets average and moving speed with a null
		// interval.
		if (displayMode == 0)
		{
			com.braretia.android.training.TrainingInterval interval = session.getTrainingInterval();
			if (interval == null || interval.getType() == 0)
			{
				gaugeView.setValues((float)averageSpeed, (float) movingSpeed, interval);
			}
			else
			{
				gaugeView.setValues((float)averageSpeed, (float) movingSpeed, null);
			}
			
			// The dirty flag limits rewrites of timeSwitcher to changed values and is cleared once
			// the text is set.
			if (averageSpeedDirty)
			{
				setSwitcherText(averageSpeedText, timeSwitcher);
				averageSpeedDirty = false;
			}
			
			if (paceLabelsDirty)
			{
				setViewText(movingLabel, statusView);
			}
		}
		else if (displayMode == 1)
		{			
			com.braretia.android.training.TrainingInterval interval = session.getTrainingInterval();
			if (interval == null || interval.getType() == 1)
			{			
				gaugeView.setValues((float)slopeValue, (float)movingSpeed, interval);
			}
			else
			{
				gaugeView.setValues((float)slopeValue, (float)movingSpeed, null);
			}
			
			if (slopeDirty)
			{
				setSwitcherText(slopeText, timeSwitcher);
				slopeDirty = false;
			}
			
			if (paceLabelsDirty)
			{
				setViewText(currentPaceLabel, statusView);
			}
		}
		else if (displayMode == 2)
		{
			com.braretia.android.training.TrainingInterval interval = session.getTrainingInterval();
			if (interval == null || interval.getType() == 2)
			{			
				gaugeView.setValues(heartRate, heartRateAvg, interval);
			}
			else
			{
				gaugeView.setValues(heartRate, heartRateAvg, null);
			}
			
			if (heartRateDirty)
			{
				setSwitcherText(String.valueOf(heartRate), timeSwitcher);
			}
		}
		
		refreshViews();
		
		// When this activity is hosted inside another, such as the tab host, the parent's title
		// shows the tracker status.
		Activity parent = getParent();
		if (parent != null)
		{
			parent.setTitle(tracker.getStatusTitle());
		}
	}
	
	/**
	 * Shows no dialog: it rebuilds the moving switcher and sets up the gauge and status label for
	 * the current displayMode. The listener's label limit is 90, or 70 in mode 1. Each branch
	 * marks its value dirty so that the next setupDisplay writes the switcher text.
	 */
	protected void showGpsErrorDialog()
	{
		Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
    	Animation fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
    	int labelLimit = 90;
    	if (displayMode == 1)
    	{
    		labelLimit = 70;
    	}
    	timeSwitcher = setupSwitcher(R.id.moving, new MovingSwitcherListener(this, labelLimit), fadeIn, fadeOut);
    	// gaugeView must already be assigned, which onCreate does before initViews reaches this
    	// method.
    	gaugeView.bind(this);
    	
		if (displayMode == 0)
		{
			averageSpeedDirty = true;
			gaugeView.integerValues = false;
			setViewText(movingLabel, statusView);
		}
		else if (displayMode == 1)
		{
			slopeDirty = true;
			gaugeView.integerValues = false;
			setViewText(currentPaceLabel, statusView);
		}
		else if (displayMode == 2)
		{
			heartRateDirty = true;
			// Heart rate is shown as whole numbers; modes 0 and 1 keep fractional values.
			gaugeView.integerValues = true;
			setViewText(getResources().getString(R.string.heart_rate_bpm), statusView);
		}
	}
	    
	/**
	 * Stop data collection and stop service
	 */
	protected void stopSession()
	{
		AppService svc = ServiceHolder.getService();
		// For a live session the finish screen opens only after a wait: command 4 is sent, dialog
		// 1 (the sending progress dialog) is shown, and FinishWaitThread is started with the
		// runnable and a Handler created here, which is tied to this thread's looper.
		if (svc.isLive())
		{
			svc.sendCommand(4);
			showDialog(1);
			sendingData = true;
			
			// handler passed to the new thread
			Handler handler = new Handler();
			
			// runnable passed to the thread together with the handler
			OpenFinishScreenRunnable runnable = 
				new OpenFinishScreenRunnable(this);
			
			FinishWaitThread thread = 
				new FinishWaitThread(this, handler, runnable);
	
			thread.start();		
		}
		else
		{
			// When not live, commands 4 and 5 are sent back to back and the user returns to
			// StartUpActivity without a finish screen.
			svc.sendCommand(4);			
			svc.sendCommand(5);
			
			Intent intent = new Intent();
			intent.setClass(this, StartUpActivity.class);
			startActivity(intent);
			finish();
		}
	}
    
    protected void openFinishScreen()
    {
    	// Reads the session id and track before sending command 5, then opens
    	// FinishPerformanceActivity with them. trackid is 0 when the session has no track, and the
    	// track id is narrowed to int. Any Throwable is caught and ignored, which leaves this
    	// screen open.
    	try
    	{    		
    		AppService svc = ServiceHolder.getService();
    		String sessionId = svc.getSessionId();
    		Track track = svc.getSession().getTrack();
    		int trackId = 0;
    		if (track != null)
    		{
    			trackId = (int) track.getId();
    		}
    		
    		svc.sendCommand(5);
        	
            Intent intent = new Intent();
            intent.putExtra("sessionID", sessionId);
            intent.putExtra("trackid", trackId);
            intent.setClass(this, FinishPerformanceActivity.class);
            startActivity(intent);
            // The parent, the tab host when embedded, is finished as well so that the whole
            // recording screen closes.
            Activity parent = getParent();
            if (parent != null)
            {                
            	parent.finish();
            }
            
            finish();
    	}
    	catch (Throwable e){}
    }
    
    protected void showInfoDialog()
    {
        new InfoDialogBuilder(this).build().show();
    }
	
	/**
	 * Order matters here: setContentView comes before any findViewById, and displayMode,
	 * signalView and gaugeView are set before initViews, because initViews reaches
	 * showGpsErrorDialog, which reads the mode and binds the gauge.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.main);
        
        this.displayMode = AppPrefs.getDisplayMode(this);
        this.signalColors = getResources().getIntArray(R.array.signal_palette);
        float density = getResources().getDisplayMetrics().density;
        
        satelliteIcon = (ImageView) findViewById(R.id.satelliteIcon);
        satelliteIcon.setImageResource(R.drawable.satellite_signal);
        
        signalView = (SignalView) findViewById(R.id.signalView);
        gaugeView = (GaugeView) findViewById(R.id.gaugeView);
        signalView.setPalette(signalColors, density);
        
        // A failing view setup is logged and skipped, so the buttons below still get wired.
        try
        {
        	initViews();
        }
        catch (Exception e)
        {
        	Log.e("MainActivity", "failed to init display", e);
        }
        
        final AppService svc = ServiceHolder.getService();
        
        // take tracker and session from the service and open the search screen when still needed
        if (svc != null && !svc.isCollecting())
        {
	        this.tracker = svc.getTracker();
	        this.session = svc.getSession();
	        
	        // && binds tighter than ||, so the search screen opens when GPS is not found, or when
	        // sensor search is not skipped and sensors are not found. Example: gpsFound true,
	        // search not skipped and sensorsFound false opens it; the same values with search
	        // skipped do not.
	        if
	        (
	        	session != null
	        	&&
	        	(!session.gpsFound || !AppPrefs.isSensorSearchSkipped(this) && !this.session.sensorsFound)
	        )
	        {
	            Intent intent = new Intent();
	            intent.setClass(this, SearchActivity.class); 
	            startActivity(intent);
	        }
        }
        
        // stop session
		Button finishBtn = (Button) findViewById(R.id.finish);
        finishBtn.setOnClickListener(new FinishClickListener(this));
		
        // Pause / resume
        final Button pauseBtn = (Button) findViewById(R.id.pause);
    	// A tracker in state 3 starts with the Resume label on the pause button.
    	if (svc != null && svc.getTracker().getState() == 3)
    	{
    		pauseBtn.setText(R.string.resume);
    	}
		
        // A session with pause disabled gets a greyed, disabled button; the listener is still
        // attached below.
        if (svc != null && svc.getSession().isPauseDisabled())
        {
			pauseBtn.setEnabled(false);
			pauseBtn.setTextColor(Color.GRAY);
        }
        
        pauseBtn.setOnClickListener(new PauseClickListener(this, pauseBtn));
        
        // choose view
        Resources res = getResources();
        // Labels are listed in the order of the displayMode values 0, 1 and 2 given on that field.
        final CharSequence[] mapScreen = new CharSequence[]
        {
        		res.getString(R.string.speed),
        		res.getString(R.string.pace),
        		res.getString(R.string.heart_rate),
        };
        
        View displaySettingsView = findViewById(R.id.displaySettingsView);        
        displaySettingsView.setOnClickListener
        (
        	new DisplaySettingsClickListener(this, mapScreen)
        );
        
        // choose training plan
        this.trainingPlanIcon = (ImageView) findViewById(R.id.chooseTrainingPlan);
        this.trainingPlanIcon.setOnClickListener
        (
        	new TrainingPlanClickListener(this)    	
        );
        
        // Needs trainingPlanIcon, which is assigned just above.
        this.updateTrainingPlanIcon();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Only id 1 produces a dialog; any other id, or a failure while building it, returns null.
		Dialog dialog = null;
		switch(id)
		{
		case 1:
			try
			{
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage(getResources().getString(R.string.sending_data));
				progressDialog.setCancelable(false);
				AppService svc = ServiceHolder.getService();
				// The bar's maximum is the uploader's point count at the moment the dialog is
				// first created.
				progressDialog.setMax(svc.getUploader().getPointCount());
				dialog = progressDialog;
			}
			catch(Throwable t)
			{}
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}
		
	// back button disabled
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		// Keys other than back return false, so they are reported as not handled.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		case R.id.settings:
			Intent i = new Intent();
            i.setClass(this, SettingsActivity.class); 
            startActivity(i);
            return true;
            
		case R.id.about:
			NetworkDialog.show(this);
            return true;
            
		case R.id.help:
			HelpDialog.show(this);
            return true;
            
		case R.id.track_profile:
			Intent tracklist = new Intent();
            tracklist.setClass(this, ProfileActivity.class);
            startActivity(tracklist);
            return true;
            
		case R.id.performance:
			try
			{
				AppService svc = ServiceHolder.getService();
				// The performance screen opens only for a live session, and otherwise a toast is
				// shown; any exception is ignored while the item still counts as handled.
				if(svc.isLive())
				{
					Intent intent = new Intent();
					intent.setClass(this, PerformanceActivity.class); 
					startActivity(intent);
				}
				else
	    		{
	    			Toast.makeText(this, R.string.only_live_or_uploaded, Toast.LENGTH_LONG).show();
	    		}
			}
			catch(Throwable t)
			{}
			return true;
		
		case R.id.finishMenu:
			this.confirmFinish();
			return true;
			
		case R.id.goBig:
			Intent bigIntent = new Intent();
			bigIntent.setClass(this, BigMainActivity.class);
			startActivity(bigIntent);			
			return true;
			
		case R.id.notes:
			Intent notesIntent = new Intent();
			notesIntent.setClass(this, NotesActivity.class);
			startActivity(notesIntent);			
			return true;
		}
		// Menu items not matched above are reported as not handled.
		return false;
	}	

}
