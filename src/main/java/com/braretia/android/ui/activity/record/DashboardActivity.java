/*
 * Shows the live dashboard for the recording that AppService runs, reaching the service through
 * ServiceLocator. A ViewPager holds dash pages, fixed pages, an optional map page and chart pages;
 * their counts come from per-profile preferences and set the page indexes. While the activity is
 * resumed, a Handler posts refreshRunnable, and updateSignalDisplay cycles the action-bar signal
 * text. Finishing goes through confirmFinish and stopWorkout: a non-live workout stops the service
 * at once, while a live one enters state 4, shows upload progress and completes in finishShutdown.
 * Whenever the service is missing, the activity returns to StartUpActivity.
 */
package com.braretia.android.ui.activity.record;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.PreferenceStore;
import com.braretia.android.geo.Track;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.manager.MusicPlayerLauncher;
import com.braretia.android.manager.PositionManager;
import com.braretia.android.tasks.FinishLiveLauncher;
import com.braretia.android.ui.UpgradeLauncher;
import com.braretia.android.ui.SignalView;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.record.fragment.DashboardValueFormatter;
import com.braretia.android.ui.activity.settings.LegacySettingsActivity;
import com.braretia.android.ui.activity.settings.SettingsActivity;

public class DashboardActivity extends SherlockFragmentActivity {
	/**
	 * Pager index, restored from saved state or from the active-dash preference of the current
	 * profile.
	 */
	private int selectedFragment;
	private View actionBarView;
	private TextView signalText;
	private SignalView signalView;

	DashboardPagerAdapter pagerAdapter;
	ViewPager pager;

	/**
	 * fixedPages and mapPages count the pages between the dash pages and the chart pages, so they
	 * enter the chart index in nextLapPage and previousLapPage; mapPages is 0 for indoor workouts.
	 */
	int fixedPages = 1;
	int mapPages = 1;
	
	// count of dash fragments
	int numberOfDash = 1;
	// count of chart fragments
	int numberOfChart = 1;
	// current profile
	String currentProfile = "0";
	
	/**
	 * Created only in onCreate's running-service branch; onPause uses it inside a try, because it
	 * stays null otherwise.
	 */
	protected Handler handler;
	protected TrackManager trackManager = null;
	protected PositionManager positionManager = null;
	public DashboardValueFormatter valueFormatter = null;

	/**
	 * batteryPhase and flashToggle are the cycle position that updateSignalDisplay reads and
	 * advances on every call.
	 */
	boolean batteryPhase = false;
	boolean flashToggle = false;
	final Runnable refreshRunnable = new DashboardUpdater(this);
	boolean stopping = false;
	ProgressDialog sendingDialog;
	/**
	 * Registered for the "FinishWorkout" broadcast in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver finishReceiver = new ShutdownReceiver(this);
	AlertDialog gpsErrorDialog = null;
	boolean searchRequested = false;
	boolean resumed;
	
	/**
	 * Each call shows one text and advances the cycle. In demo or quality mode it goes flash, then
	 * battery, then signal: flashToggle true shows LIVE/REC (or DEMO), then flashToggle turns
	 * false and batteryPhase true; the next call shows "BAT n%" and clears batteryPhase; the next
	 * shows the signal and sets flashToggle again. batLow shows the battery in place of the signal
	 * step. Without quality, flash and signal alternate. Demo always reports battery 100.
	 */
	final void updateSignalDisplay(int signal, int quality, 
			boolean batLow , boolean live, boolean demo, int battery, boolean useQuality) {
		boolean flash = false;
		boolean showBattery = false;
		if (demo) {
			battery = 100;
			if (flashToggle) {
				signalText.setText("DEMO");
				flash = true;
			} else if (batteryPhase || batLow) {
				signalText.setText("BAT "+battery+ "%");
				showBattery = true;
			} else {
				signalText.setText(signal+ "%");
			}
		} else if (useQuality) {
			if (flashToggle) {
				signalText.setText(live ? "LIVE" : "REC");
				flash = true;
			} else if (batteryPhase || batLow) {
				signalText.setText("BAT "+battery+ "%");
				showBattery = true;
			} else {
				signalText.setText(signal+ "%");
			}
		} else { 
			if (flashToggle) {
				signalText.setText(live ? "LIVE" : "REC");
				flash = true;
			} else {
				signalText.setText(signal+ "%");
			}
		}
		signalView.update(signal, quality, live, demo, flash, battery, showBattery);

		if (demo || useQuality) {
			// cycle through flash, battery and signal display
			if (flashToggle) {
				flashToggle = false;
				batteryPhase = true;
			} else if (batteryPhase) {
				batteryPhase = false;
			} else if (!flashToggle && !batteryPhase) {
				flashToggle = true;
			}
		} else {
			// alternate between flash and signal display
			flashToggle = !flashToggle;
		}
	}

	/**
	 * A true argument hides the text and marks the signal view paused; onResume passes the paused
	 * state of the workout.
	 */
	final void setSignalVisible(boolean visible) {
		if (visible) {
			signalText.setVisibility(View.GONE);
		} else {
			signalText.setVisibility(View.VISIBLE);
		}
		signalView.setPaused(visible);
	}

	final void showGpsErrorDialog() {
		int messageId = R.string.high_speed_error;
		// Error code 2 selects the no-update message; every other code gets the high-speed
		// message.
		if (positionManager.errorCode == 2) {
			messageId = R.string.no_update_error;
		}
		// A new dialog is built only when none is showing, so repeated errors do not stack
		// dialogs.
		if (gpsErrorDialog == null || !gpsErrorDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(messageId)
					.setTitle(R.string.possible_gps_error)
					.setCancelable(true)
					.setPositiveButton(R.string.restart_gps,
							new RestartGpsListener(this))
					.setNegativeButton(R.string.ignore_error,
							new IgnoreErrorListener(this));
			gpsErrorDialog = builder.create();
			gpsErrorDialog.show();
		}
	}

	protected void startSearch() {
		// A new DashboardUpdateThread is started on each call, and onResume calls this on every
		// resume.
		new DashboardUpdateThread(this).start();

	}

	/**
	 * Yes and No are always offered. The neutral Pause/Resume button is added only when the
	 * service exists and auto-pause is off, and its label follows isWorkoutPaused.
	 */
	public void confirmFinish() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.confirm_you_want_to_finish)
				.setTitle(R.string.finish)
				.setCancelable(false)
				.setPositiveButton(R.string.yes,
						new ShutdownClickListener(this))
				.setNegativeButton(R.string.no, new CancelClickListener(this));
		AppService service = ServiceLocator.getService();
		int title = R.string.pause;
		if (isWorkoutPaused()) {
			title = R.string.resume;
		}
		if (service != null && !service.getTrackManager().isAutoPause()) {
			builder.setNeutralButton(title, new PauseToggleClickListener(this));
		}

		AlertDialog alert = builder.create();
		alert.show();
	}

	protected boolean isWorkoutPaused() {
		AppService service = ServiceLocator.getService();
		if (service != null) {
			// Position manager state 3 is paused. This assumes the service already has a position
			// manager.
			return service.getPositionManager().getState() == 3;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Allows up to 3 dash pages. The count is saved per profile, and the adapter is notified
	 * before moving so that the new page exists; for example, going from 2 to 3 moves to index 2.
	 */
	public void nextPage() {
		if(numberOfDash < 3){
			numberOfDash++;
			PreferenceStore.setNumberOfDash(this, numberOfDash, currentProfile);
			pagerAdapter.notifyDataSetChanged();
			
			pager.setCurrentItem(numberOfDash-1,true);
		}
	}
	
	public void previousPage() {
		if(numberOfDash > 1){
			numberOfDash--;
			PreferenceStore.setNumberOfDash(this, numberOfDash, currentProfile);
			pagerAdapter.notifyDataSetChanged();
			pager.setCurrentItem(numberOfDash-1,true);
		}
	}
	
	/**
	 * Allows up to 5 chart pages, which come after the dash, fixed and map pages. For example,
	 * with 2 dash pages, 1 fixed page, 1 map page and charts going from 1 to 2, the index is
	 * 2+1+1+2-1 = 5.
	 */
	public void nextLapPage() {
		if(numberOfChart < 5){
			numberOfChart++;
			PreferenceStore.setNumberOfChart(this, numberOfChart, currentProfile);
			pagerAdapter.notifyDataSetChanged();
			pager.setCurrentItem(numberOfDash+fixedPages+mapPages+numberOfChart-1,true);
		}
	}
	
	/**
	 * The same index formula lands on the last chart page that remains.
	 */
	public void previousLapPage() {
		if(numberOfChart > 1){
			numberOfChart--;
			PreferenceStore.setNumberOfChart(this, numberOfChart, currentProfile);
			pagerAdapter.notifyDataSetChanged();
			pager.setCurrentItem(numberOfDash+fixedPages+mapPages+numberOfChart-1,true);
		}
	}
	
	/**
	 * Requires a running service. A live run goes only to state 4, so the uploader keeps sending
	 * while TrackingThread reports progress through a Handler created on this thread. A non-live
	 * run goes through 4 and 5 at once and returns to StartUpActivity, clearing the activities
	 * above it.
	 */
	protected void stopWorkout() {
		AppService service = ServiceLocator.getService();
		if (service.isLive()) {
			service.setState(4);
			showSendingProgress();
			stopping = true;
			Handler h = new Handler();
			ProgressUpdater r = new ProgressUpdater(this);
			new TrackingThread(this, h, r).start();
		} else {
			service.setState(4);
			service.setState(5);
			Intent intent = new Intent();
			intent.setClass(this, StartUpActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}

	
	protected void finishShutdown() {
		try {
			AppService service = ServiceLocator.getService();
			// The session id and track are read before state 5, because state 5 stops the uploader
			// and calls stopSelf. The track is then handed to FinishLiveLauncher, and any failure
			// is only logged.
			String sessionid = service.getSessionId();
			Track track = service.getTrackManager().getTrack();
			service.setState(5);
			if (track != null) {
				FinishLiveLauncher fa = new FinishLiveLauncher(
						this, track, PreferenceStore.getCredentials(this), sessionid);
				fa.startFinishing();
			}
			Intent intent = new Intent();
			intent.setClass(this, StartUpActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();

		} catch (Throwable t) {
			Log.e("DashboardActivity", "finishShutdown", t);
		}
	}

	protected void showSendingProgress() {
		try {
			sendingDialog = new ProgressDialog(this);
			sendingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			sendingDialog.setMessage(getResources().getString(
					R.string.sending_data));
			sendingDialog.setCancelable(false);

			// The bar's maximum is the uploader's pending count. Any failure, such as a missing
			// uploader, is swallowed, and the dialog is then not shown.
			int sessionPending = ServiceLocator.getService()
					.getUpdateManager().pendingCount();
			sendingDialog.setMax(sessionPending);
			sendingDialog.show();
		} catch (Throwable t) {
			// ignore
		}
	}

	protected final void showOrientationDialog() {
		Resources resources = getResources();
		final CharSequence[] items = { resources.getString(R.string.automatic),
				resources.getString(R.string.portrait),
				resources.getString(R.string.landscape) };

		String setting = PreferenceStore.getOrientation(this);
		// "auto", "portrait" and "landscape" map to 0, 1 and 2; any other value checks item 0. The
		// listener receives this starting index.
		int checkedItem = 0;
		if ("auto".equals(setting)) {
			checkedItem = 0;
		} else if ("portrait".equals(setting)) {
			checkedItem = 1;
		} else if ("landscape".equals(setting)) {
			checkedItem = 2;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.orientation);
		builder.setSingleChoiceItems(items, checkedItem,
				new OrientationClickListener(this, checkedItem));
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("DashboardActivity", "onActivityResult:" + resultCode);
		if (resultCode != RESULT_OK) {
			// Result code 100 from the search screen means the search was cancelled, so the
			// activity returns to the start screen; other non-OK codes are ignored.
			if (resultCode == 100) {
				// search canceled
				Intent intent = new Intent();
				intent.setClass(this, StartUpActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				Log.i("DashboardActivity",
						"onActivityResult: launching StartUpActivity");
				finish();
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("DashboardActivity", "onCreate");

		// Without a running service this only launches StartUpActivity, without finishing, and no
		// views, handler or receiver are set up.
		if (!ServiceLocator.isRunning()) {
			Intent intent = new Intent();
			intent.setClass(this, StartUpActivity.class);
			startActivity(intent);

		} else {
			trackManager = ServiceLocator.getService().getTrackManager();
			positionManager = ServiceLocator.getService().getPositionManager();
			valueFormatter = new DashboardValueFormatter(this, trackManager,
					positionManager);
			setContentView(R.layout.dashboard);
			
			currentProfile = PreferenceStore.getCurrentCategoryProfile(this);
			numberOfDash = PreferenceStore.getNumberOfDash(this, currentProfile);
			numberOfChart = PreferenceStore.getNumberOfChart(this, currentProfile);

			pager = (ViewPager) findViewById(R.id.pager);
			pagerAdapter = new DashboardPagerAdapter(this,
					this.getSupportFragmentManager());
			pager.setAdapter(pagerAdapter);
			pager.requestTransparentRegion(pager);

			// indoor workouts have no map page
			Intent intent = getIntent();
			boolean indoor = intent.getBooleanExtra("indoor", false);
			// mapPages is set after the adapter exists, and notifyDataSetChanged then makes the
			// page count include or drop the map.
			if (indoor) {
				mapPages = 0;
			}

			pagerAdapter.notifyDataSetChanged();
			if (savedInstanceState != null) {
				selectedFragment = savedInstanceState.getInt("selectedFragment");
				if (PreferenceStore.isDebugBuild()) {
					Log.i("DashboardActivity", "onCreate selected tab "
							+ selectedFragment);
				}
			} else {
				selectedFragment = PreferenceStore.getActiveDash(this, currentProfile);
			}
			// A saved index beyond the current page count, for example after the profile's counts
			// shrank, is not applied.
			if (selectedFragment < pagerAdapter.getCount())
				pager.setCurrentItem(selectedFragment);

			final ActionBar actionBar = getSupportActionBar();

			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBarView = getLayoutInflater().inflate(
					R.layout.record_actionbar, null);
			signalText = (TextView) actionBarView
					.findViewById(R.id.signalText);
			signalView = (SignalView) actionBarView.findViewById(R.id.signalView);
			
			int[] colors = getResources().getIntArray(R.array.signal_palette);
			final float scale = getResources().getDisplayMetrics().density;
			// The palette and the screen density are passed so the signal levels are drawn at the
			// right size.
			signalView.setLevels(colors, scale);
			actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
			registerReceiver(finishReceiver, new IntentFilter("FinishWorkout"));
			handler = new Handler();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (finishReceiver != null) {
				// Errors are swallowed, because the receiver was never registered when onCreate
				// took the not-running branch.
				unregisterReceiver(finishReceiver);
			}
		} catch (Exception e) {
			// Ignore.
		}
	}

	// back key asks before finishing the workout
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and asks for confirmation; every other key returns false.
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmFinish();
			result = true;
		}

		return result;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent replaces the old one, and mapPages is reset in both directions, so
		// switching between indoor and outdoor workouts adds or removes the map page.
		boolean indoor = intent.getBooleanExtra("indoor", false);
		setIntent(intent);
		if (indoor) {
			mapPages = 0;
		} else {
			mapPages = 1;
		}

		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			confirmFinish();
			result = true;
			break;
		case R.id.finish:
			confirmFinish();
			result = true;
			break;
		case R.id.about:
			UpgradeLauncher.openUpgrade(this);
			result = true;
			break;
		case R.id.settings:
			if (android.os.Build.VERSION.SDK_INT > 14) {
				startActivity(new Intent(this, SettingsActivity.class));
			} else {
				Intent intent = new Intent();
				intent.setClass(this, LegacySettingsActivity.class);
				startActivity(intent);
			}
			result = true;
			break;
		case R.id.music:
			MusicPlayerLauncher.launchMusicPlayer(this);
			result = true;
			break;
		case R.id.orientation:
			showOrientationDialog();
			result = true;
			break;
		case R.id.track_profile:
			Intent tracksIntent = new Intent();
			tracksIntent.setClass(this, ProfileActivity.class);
			startActivity(tracksIntent);
			result = true;
			break;
		case R.id.notes:
			Intent notesIntent = new Intent();
			notesIntent.setClass(this, NotesActivity.class);
			startActivity(notesIntent);
			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			if (pager != null) {
				// Stores the current page per profile for the next onCreate. The catch also covers
				// a null handler.
				PreferenceStore.setActiveDash(this, pager.getCurrentItem(), currentProfile);
			}
			Log.i("DashboardActivity", "onPause");
			handler.removeCallbacks(refreshRunnable);
		} catch (Exception e) {
		}
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("DashboardActivity", "onResume");
		// Keep-awake is a per-profile setting, applied on every resume.
		if (PreferenceStore.isKeepAwake(this, PreferenceStore.getCurrentCategoryProfile(this))) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		String new_profile = PreferenceStore.getCurrentCategoryProfile(this);
		// After a profile change, the page counts are reloaded for the new profile and the pager
		// is refreshed.
		if( !new_profile.equals(currentProfile) ){
			// change profile
			currentProfile = new_profile;
			numberOfDash = PreferenceStore.getNumberOfDash(this, currentProfile);
			numberOfChart = PreferenceStore.getNumberOfChart(this, currentProfile);
			
			if (pagerAdapter != null) {
				pagerAdapter.notifyDataSetChanged();
			}
		}

		String setting = PreferenceStore.getOrientation(this);
		if ("auto".equals(setting)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else if ("landscape".equals(setting)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			// Any orientation setting other than auto or landscape becomes portrait.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		AppService service = ServiceLocator.getService();
		if (service != null && !service.isIndoor()) {
			if (service.isRecording()) {
				positionManager = service.getPositionManager();
				trackManager = service.getTrackManager();
				// An outdoor recording opens the search screen when no raw fix has arrived, or
				// when neither auto-start is set nor the track has started. For example, with
				// auto-start off, started false and 5 fixes, the search still shows.
				if (trackManager != null
						&& (trackManager.rawFixCount == 0 || 
							!(PreferenceStore.isAutoStart(this) ||
							trackManager.started))) {
					Intent intent = new Intent();
					intent.setClass(this, SearchActivity.class);
					startActivityForResult(intent, 0);
				}
			}
		}
		if (service == null) {
			Log.i("DashboardActivity", "appService is null: finishing");

			Intent intent = new Intent();
			intent.setClass(this, StartUpActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else {
			// The refresh loop starts only with a live service; onPause removes the callback.
			resumed = true;
			startSearch();
			handler.post(refreshRunnable);
			setSignalVisible(isWorkoutPaused());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Read back in onCreate as the page to show.
		savedInstanceState.putInt("selectedFragment", pager.getCurrentItem());
	}

	@Override
	public void onStop() {
		super.onStop();
		// The GPS dialog is closed on stop, and showGpsErrorDialog builds a new one the next time
		// an error occurs.
		if (gpsErrorDialog != null && gpsErrorDialog.isShowing()) {
			gpsErrorDialog.dismiss();
		}
	}

}
