/*
 * Live training dashboard. A background status thread copies values from the shared TrackManager
 * into cached fields and formatted texts once a second, then posts a runnable that redraws the
 * progress bar and three interval views on the main thread. The display state is chosen in the
 * same order everywhere: an active interval plan first, else an active race, else neither, which
 * shows the start and race buttons. onResume binds the service objects and starts the thread, and
 * onPause stops it.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.PreferenceStore;
import com.braretia.android.geo.Track;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.manager.PositionManager;
import com.braretia.android.ui.ProgressBar;
import com.braretia.android.ui.TrainingPlanView;
import com.braretia.android.ui.UpgradeLauncher;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.ServiceLocator;
import com.braretia.android.workout.IntervalPlan;
import com.braretia.android.workout.Race;
import com.braretia.android.workout.point.PlanPoint;
import com.braretia.geo.model.Distance;
import com.braretia.geo.model.Duration;
import com.braretia.geo.model.Pace;
import com.braretia.geo.model.Speed;

public class TrainingFragment extends SherlockFragment {

	private ProgressBar progressBar;
	private Button startButton;
	private Button raceButton;
	private TextView planLabel;
	private ImageView planIcon;
	private View planLabelHolder;

	/**
	 * Created in onCreate on the main thread, so runnables the status thread posts here run on the
	 * main thread.
	 */
	protected Handler handler;
	/**
	 * Bound in onCreateView only for outdoor sessions, and in onResume whenever a service exists.
	 * Redraws and the plan label skip their work while it is null.
	 */
	protected TrackManager session = null;

	protected PositionManager trainingManager = null;

	final Runnable updateRunnable = new UpdateViewRunnable(this);

	/**
	 * The numeric fields hold the last value read by loadSessionValues. Each tick compares against
	 * them to decide whether the matching text must be rebuilt.
	 */
	protected double currentSpeed = 0;

	protected int heartRate = 0;

	protected double maxSpeed = 0;

	protected int cadence = 0;

	protected double distance = 0;

	protected double speed = 0;

	protected double avgSpeed = 0; // average

	protected int lapTime = 0;
	/**
	 * Taken from session.getLapIndexCount(). Every format call uses it, so a change forces all
	 * texts to be rebuilt.
	 */
	protected int sportId;
	/**
	 * The texts are written on the status thread and read by updateIntervalViews on the main
	 * thread.
	 */
	protected String distanceText;
	protected String speedText;
	protected String paceText;
	protected String heartRateText;
	protected String lapTimeText;
	protected View rootView;

	/**
	 * The status thread checks this once per loop, so it stops within about one second of onPause.
	 */
	volatile boolean running;

	/**
	 * The current status thread. An older thread whose reference was replaced ends its loop.
	 */
	volatile Thread statusThread;

	private TrainingPlanView previousIntervalView;
	private TrainingPlanView currentIntervalView;
	private TrainingPlanView nextIntervalView;
	/**
	 * Set by onResume and by a sport change; cleared at the end of each loadSessionValues pass.
	 */
	boolean needsRefresh;

	boolean started = false;
	String sportName = "";
	String unitName = "";

	/**
	 * The reference is replaced before the new thread starts, so an older thread that is still
	 * sleeping sees it is no longer current and exits.
	 */
	protected void startStatusThread() {
		statusThread = new StatusUpdateThread(this);
		statusThread.start();
	}

	/**
	 * Runs on the status thread and needs session to be non-null; onResume assigns it before
	 * starting the thread. Each block reads one value and rebuilds its text only when the value
	 * changed or needsRefresh is set.
	 */
	protected final void loadSessionValues() {
		{
			// Sport change?
			int newSportId = session.getLapIndexCount();
			// Setting needsRefresh here makes every later block in this pass reformat with the new
			// sportId.
			if (newSportId != sportId || needsRefresh) {
				sportId = newSportId;
				needsRefresh = true;
				sportName = Distance.getUnitAbbreviation(sportId);
				unitName = Speed.unitLabel(sportId);
			}
		}

		{
			// Average value
			double max = session.getMaxDistance();
			// avgSpeed holds session.getMaxDistance(). It has no text of its own and serves as the
			// fallback in the next block.
			if (max != avgSpeed || needsRefresh) {
				avgSpeed = max;
			}
		}

		{
			// Use current speed, or the average speed when it is zero

			double s = session.getCurrentSpeed();
			// Example: current speed 0 and avgSpeed 3.2 give speed 3.2, so paceText is formatted
			// from 3.2 and not from 0.
			if (s == 0) {
				s = avgSpeed;
			}
			if (s != speed || needsRefresh) {
				speed = s;
				paceText = Pace.formatPaceTime(sportId, speed);
			}
		}

		{
			// Distance
			double newDistance = session.getTotalDistance();
			if (newDistance != distance || needsRefresh) {
				distance = newDistance;
				distanceText = Distance.formatDistance(distance, sportId);
			}
		}
		{
			int time = session.getElapsedSeconds();

			// Negative seconds are stored and shown as zero. Duration takes milliseconds, so 75 s
			// becomes 75000.
			if (time != lapTime || needsRefresh) {
				lapTime = time;
				if (lapTime < 0) {
					lapTime = 0;
				}
				lapTimeText = new Duration(lapTime * 1000).formatDefault();
			}
		}
		{
			// speedText comes from getLatestSpeed, while paceText above comes from the speed
			// field.
			double s = session.getLatestSpeed();
			if (s != currentSpeed || needsRefresh) {
				currentSpeed = s;
				speedText = Speed.formatSpeedNumber(currentSpeed, sportId);
			}
		}

		{
			// Heart rate
			int newHeartRate = session.getHeartRate();
			if (newHeartRate != heartRate || needsRefresh) {
				heartRate = newHeartRate;
				heartRateText = "" + heartRate;
			}
		}

		{
			double newMaxSpeed = session.getMaxSpeedValue();
			if (newMaxSpeed != maxSpeed || needsRefresh) {
				maxSpeed = newMaxSpeed;
			}
		}

		{
			int newCadence = session.getMaxHeartRate();
			if (newCadence != cadence || needsRefresh) {
				cadence = newCadence;
			}
		}
		// Cleared only after every block has run, so one forced refresh covers all texts.
		needsRefresh = false;
	}

	/**
	 * Runs on the main thread through updateRunnable and draws from the values left by the latest
	 * loadSessionValues. A plan takes precedence over a race. With neither, all views and the bar
	 * are reset.
	 */
	protected void updateIntervalViews() {
		if (session != null) {
			IntervalPlan plan = session.getReportListenerA();
			Race race = session.getDeviceListener();
			if (plan != null) {
				boolean completed = false;
				// Time based plan
				if (plan.getMode() == 1) {
					// Seconds are scaled to milliseconds for Duration. Example: elapsedTime 90 and
					// totalTime 600 give bar progress 90 of 600, with both durations as text.
					Duration zero = new Duration(plan.elapsedTime * 1000);
					Duration total = new Duration(plan.totalTime * 1000);
					progressBar.setProgress(zero.toString() + " / " + total.toString(),
							plan.elapsedTime, plan.totalTime, 0, false);
					// The comparison is strictly greater, so at exactly the total the plan still
					// counts as running.
					completed = plan.elapsedTime > plan.totalTime;
				} else {
					// Distances are truncated to int for the bar, so 1234.7 elapsed becomes 1234.
					progressBar.setProgress(Distance.formatDistance(plan.elapsedDistance, sportId) + " / "
							+ Distance.formatDistance(plan.totalDistance, sportId),
							(int) plan.elapsedDistance, (int) plan.totalDistance, 0, false);
					completed = plan.elapsedDistance > plan.totalDistance;
				}

				// Each view shows its interval on a scale of 120, with progress and lower bound
				// from the interval's maxHeartRate and minHeartRate capped at 120. Once the plan
				// is completed or the interval is absent, the view is blanked.
				if (plan.previousInterval != null && !completed) {
					previousIntervalView.setTrainingPlan(120, plan.previousInterval, sportId);
					previousIntervalView.setProgress(Math.min(plan.previousInterval.maxHeartRate,
							120));
					previousIntervalView.setLowerBound(Math.min(plan.previousInterval.minHeartRate,
							120));
				} else {
					previousIntervalView.setTrainingPlan(120, null, sportId);
					previousIntervalView.setProgress(0);
					previousIntervalView.setLowerBound(0);
					previousIntervalView.setCurrentLabel(0, "");
				}
				if (plan.currentInterval != null && !completed) {
					currentIntervalView.setTrainingPlan(120, plan.currentInterval, sportId);
					currentIntervalView.setProgress(Math.min(plan.currentInterval.maxHeartRate,
							120));
					currentIntervalView.setLowerBound(Math.min(plan.currentInterval.minHeartRate,
							120));
				} else {
					currentIntervalView.setTrainingPlan(120, null, sportId);
					currentIntervalView.setProgress(0);
					currentIntervalView.setLowerBound(0);
					currentIntervalView.setCurrentLabel(0, "");
				}
				if (plan.nextInterval != null && !completed) {
					nextIntervalView.setTrainingPlan(120, plan.nextInterval, sportId);
					nextIntervalView
							.setProgress(Math.min(plan.nextInterval.maxHeartRate, 120));
					nextIntervalView.setLowerBound(Math.min(plan.nextInterval.minHeartRate, 120));
				} else {
					nextIntervalView.setTrainingPlan(120, null, sportId);
					nextIntervalView.setTrainingPlan(120, null, sportId);
					nextIntervalView.setProgress(0);
					nextIntervalView.setLowerBound(0);
					nextIntervalView.setCurrentLabel(0, "");
				}
				// The label follows getCurrentIndex: 0 uses speedText with currentSpeed, 1 uses
				// paceText with speed, 2 uses heartRateText with heartRate. Any other index sets
				// no label here.
				if (!completed) {
					if (plan.getCurrentIndex() == 0) {
						int intensity = PlanPoint.intensityFromValue(0, currentSpeed, sportId);
						currentIntervalView.setCurrentLabel(intensity, speedText);
					} else if (plan.getCurrentIndex() == 1) {
						int intensity = PlanPoint
								.intensityFromValue(1, speed, sportId);
						currentIntervalView.setCurrentLabel(intensity, paceText);
					} else if (plan.getCurrentIndex() == 2) {
						int intensity = PlanPoint.intensityFromValue(2, heartRate, sportId);
						currentIntervalView.setCurrentLabel(intensity, heartRateText);
					}
				}
			} else if (race != null) {
				// A finished race shows the won or lost text plus the gap. A running race shows
				// elapsed distance plus the gap.
				if (race.finished) {
					Resources resources = getActivity().getResources();
					String result;
					if (race.won) {
						result = resources.getString(R.string.you_won).toUpperCase();
					} else {
						result = resources.getString(R.string.you_lost).toUpperCase();
					}
					// The gap is elapsedDistance minus currentTime. For example, 1500 and 1450
					// give 50, shown after " +", while a negative gap gets only a space. The bar
					// also receives currentTime as an int and race.won.
					double diff = race.elapsedDistance - race.currentTime;
					progressBar.setProgress(result + (diff >= 0 ? " +" : " ")
							+ Distance.formatDistance(diff, sportId), (int) race.elapsedDistance,
							(int) race.totalDistance, (int) race.currentTime, race.won);
				} else {
					double diff = race.elapsedDistance - race.currentTime;
					progressBar.setProgress(Distance.formatDistance(race.elapsedDistance, sportId)
							+ (diff >= 0 ? " +" : " ") + Distance.formatDistance(diff, sportId),
							(int) race.elapsedDistance, (int) race.totalDistance,
							(int) race.currentTime, false);
				}

				// Race points reuse the interval views. Progress is intensity 0 for the point's
				// track distance, capped at 120, and the lower bound is always 0.
				if (race.previousPoint != null && !race.finished) {
					previousIntervalView.setTrainingPlan(120, race.previousPoint, sportId);
					int intensity = PlanPoint.intensityFromValue(0,
							race.previousPoint.trackPoint.getDistance(), sportId);
					previousIntervalView.setProgress(Math.min(intensity, 120));
					previousIntervalView.setLowerBound(Math.min(0, 120));
				} else {
					previousIntervalView.setTrainingPlan(120, null, sportId);
					previousIntervalView.setProgress(0);
					previousIntervalView.setLowerBound(0);
					previousIntervalView.setCurrentLabel(0, "");
				}
				if (race.currentPoint != null && !race.finished) {
					currentIntervalView.setTrainingPlan(120, race.currentPoint, sportId);
					int intensity = PlanPoint.intensityFromValue(0,
							race.currentPoint.trackPoint.getDistance(), sportId);
					currentIntervalView.setProgress(Math.min(intensity, 120));
					currentIntervalView.setLowerBound(Math.min(0, 120));
				} else {
					currentIntervalView.setTrainingPlan(120, null, sportId);
					currentIntervalView.setProgress(0);
					currentIntervalView.setLowerBound(0);
					currentIntervalView.setCurrentLabel(0, "");
				}
				if (race.nextPoint != null && !race.finished) {
					nextIntervalView.setTrainingPlan(120, race.nextPoint, sportId);
					int intensity = PlanPoint.intensityFromValue(0,
							race.nextPoint.trackPoint.getDistance(), sportId);
					nextIntervalView.setProgress(Math.min(intensity, 120));
					nextIntervalView.setLowerBound(Math.min(0, 120));
				} else {
					nextIntervalView.setTrainingPlan(120, null, sportId);
					nextIntervalView.setTrainingPlan(120, null, sportId);
					nextIntervalView.setProgress(0);
					nextIntervalView.setLowerBound(0);
					nextIntervalView.setCurrentLabel(0, "");
				}
				// While the race runs, the current view is labelled with speedText, as in a
				// speed-based plan.
				if (!race.finished) {
					int intensity = PlanPoint.intensityFromValue(0, currentSpeed, sportId);
					currentIntervalView.setCurrentLabel(intensity, speedText);
				}
			} else {
				// No plan and no race: all three views are blanked and the bar gets an empty text
				// over a range of 0 to 100.
				previousIntervalView.setProgress(0);
				previousIntervalView.setLowerBound(0);
				previousIntervalView.setCurrentLabel(0, "");
				previousIntervalView.setTrainingPlan(120, null, sportId);
				currentIntervalView.setProgress(0);
				currentIntervalView.setLowerBound(0);
				currentIntervalView.setCurrentLabel(0, "");
				currentIntervalView.setTrainingPlan(120, null, sportId);
				nextIntervalView.setProgress(0);
				nextIntervalView.setLowerBound(0);
				nextIntervalView.setCurrentLabel(0, "");
				nextIntervalView.setTrainingPlan(120, null, sportId);
				progressBar.setProgress("", 0, 100, 0, false);
			}
		}
	}

	/**
	 * Chooses which controls are visible, reading the plan and race afresh from the service rather
	 * than from the session field. A missing service counts as no plan and no race, so the start
	 * buttons return. Needs the views from onCreateView; the dialogs call it after changing the
	 * plan.
	 */
	final void refreshPlanView() {
		IntervalPlan plan = null;
		AppService service = ServiceLocator.getService();
		if (service != null) {
			plan = service.getTrackManager().getReportListenerA();
		}
		Race race = null;
		if (service != null) {
			race = service.getTrackManager().getDeviceListener();
		}

		if (plan == null && race == null) {
			planLabelHolder.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			startButton.setVisibility(View.VISIBLE);
			raceButton.setVisibility(View.VISIBLE);
		} else if (plan != null) {
			startButton.setVisibility(View.GONE);
			raceButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);

			planLabelHolder.setVisibility(View.VISIBLE);

			// The label is left unchanged while session is null, as when onCreateView runs for an
			// indoor session.
			if (session != null) {
				planLabel.setText(plan.getName() + " " + plan.formatTotal(session.getLapIndexCount()));
			}
			// The icon mapping matches the label choice in updateIntervalViews: 2 is heart rate, 0
			// is current speed, 1 is pace.
			if (plan.getCurrentIndex() == 2) {
				planIcon.setImageResource(R.drawable.dash_heart_rate);
			} else if (plan.getCurrentIndex() == 0) {
				planIcon.setImageResource(R.drawable.dash_current_speed);
			} else if (plan.getCurrentIndex() == 1) {
				planIcon.setImageResource(R.drawable.dash_pace);
			}
		} else if (race != null) {
			startButton.setVisibility(View.GONE);
			raceButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);

			planLabelHolder.setVisibility(View.VISIBLE);

			// This local Track hides the session field. The label shows the track's name, distance
			// and duration.
			Track session = race.getSession();
			planLabel.setText(session.getName() + " " + session.formatDistance() + " / "
					+ session.formatDuration());
			planIcon.setImageResource(R.drawable.dash_current_speed);

		}
	}

	/**
	 * setHasOptionsMenu is needed for onCreateOptionsMenu to be called.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		setHasOptionsMenu(true);
	}
	
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    inflater.inflate(R.menu.training_menu, menu);
	}
	
	/**
	 * The menu item opens the plan chooser only while a plan is active, and the race dialog only
	 * while a race is active. With neither, it does nothing but still reports the item as handled.
	 * Other items return false.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    case R.id.choosePlan:
			AppService service = ServiceLocator.getService();
			if (service != null) {
			    TrackManager manager = service.getTrackManager();
			    if (manager != null) {
			    	if (manager.getReportListenerA() != null) {
			    		showPlanChooser();
			    	} else if (manager.getDeviceListener() != null) {
			    		showRaceDialog();
			    	}
			    }
			}
	        return true;
	    default:
	        return false;
	    }
	}
	

	/**
	 * Every view field must be assigned before the final refreshPlanView, which touches them all.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("TrainingFragment", "onCreateView");
	    rootView = inflater.inflate(R.layout.training_fragment, container, false);
	    progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
	    startButton = (Button) rootView.findViewById(R.id.startTraining);
		raceButton = (Button) rootView.findViewById(R.id.startRace);
		planLabelHolder = rootView.findViewById(R.id.trainingPlanLabelHolder);

	    previousIntervalView = (TrainingPlanView) rootView.findViewById(R.id.intervalViewPrevious);
	    currentIntervalView = (TrainingPlanView) rootView.findViewById(R.id.intervalViewCurrent);
	    nextIntervalView = (TrainingPlanView) rootView.findViewById(R.id.intervalViewNext);
	    planLabel = (TextView) rootView.findViewById(R.id.trainingPlanLabel);
		planIcon = (ImageView) rootView.findViewById(R.id.trainingPlanIcon);

		startButton.setOnClickListener(new ChoosePlanClickListener(this));
		raceButton.setOnClickListener(new StartRaceClickListener(this));

		progressBar.setOnClickListener(new ProgressBarClickListener(this));
		
		AppService service = ServiceLocator.getService();
		if (service != null && !service.isIndoor()) {
			trainingManager = service.getPositionManager();
			session = service.getTrackManager();
		}
		refreshPlanView();
		
	    return rootView;
	}

	public void onPause() {
		super.onPause();
		running = false;
		Log.i("TrainingFragment", "paused");
	}
	/**
	 * Forces a full text rebuild and starts a fresh status thread; without a service nothing runs.
	 * A thread left over from before the pause sees running true again, but it exits because
	 * statusThread now points to the new one.
	 */
	public void onResume() {
		super.onResume();
		needsRefresh = true;
		
		AppService service = ServiceLocator.getService();
		if (service != null) {
			session = service.getTrackManager();
			trainingManager = service.getPositionManager();
			running = true;
			Log.i("TrainingFragment", "running");
			startStatusThread();
		}
	}


	/**
	 * Without Pro access, the upgrade screen opens instead of the track picker.
	 */
	protected void showRaceDialog() {
		if (!PreferenceStore.hasProAccess(getActivity())) {
			UpgradeLauncher.openUpgrade(getActivity());
		} else {
			Dialog chooseTrackDialog = new TrackPickerDialog(this).createTrackDialog();
			chooseTrackDialog.show();
		}
	}

	/**
	 * Each call builds a new ChoosePlanDialog, which opens its own database connection and closes
	 * it on dismiss.
	 */
	protected void showPlanChooser() {
		Dialog chooseDialog = new ChoosePlanDialog(this).createDialog();
		chooseDialog.show();
	}
}
