/*
 * Shows the wait-for-GPS and countdown screen of a recording that has already been started.
 * onCreate finishes at once unless the service is recording. Otherwise it keeps the position and
 * track managers and builds the signal arc, the status and countdown switchers and the buttons.
 * onResume applies the keep-awake setting and posts SearchUpdateTask on the main-thread handler,
 * guarded by updateScheduled so only one post is made until onPause clears it. updateCountdown
 * swaps the arc for the countdown and ends the screen once the start time has passed; onStop
 * dismisses the quit and no-signal dialogs.
 */
package com.braretia.android.ui.activity.record;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.geo.TrackManager;
import com.braretia.android.manager.PositionManager;
import com.braretia.android.ui.ArcView;
import com.braretia.android.ui.ResizeTextSwitcher;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.android.ui.activity.settings.LegacySettingsActivity;
import com.braretia.android.ui.activity.settings.SettingsActivity;
import com.braretia.android.PreferenceStore;

public class SearchActivity extends SherlockActivity {
	private AppService service;

  	PositionManager manager;
  	TrackManager session;
  	
    Handler handler;
    
    Resources resources;
    ArcView signalArc;
  	
    long startTime;
    /**
     * Set by scheduleUpdate and cleared by onPause; it stops a second post of updateTask while the
     * screen stays resumed.
     */
    boolean updateScheduled = false;
    String text = "";

    protected AlertDialog quitDialog;

    TextSwitcher statusSwitcher;
    /**
     * Null until the first countdown call, which uses it to switch the screen into countdown mode
     * once; afterwards it holds the seconds last shown.
     */
    String lastSeconds = null;
    Button startNowButton = null;
    int count = 0;
    boolean finished = false;
    
    
 	/**
 	 * Returns true once the countdown has run out and the activity is finishing. session.startAt
 	 * must be on the elapsedRealtime clock.
 	 */
 	final boolean updateCountdown() {
		boolean result = false;	     
		
        long remainingTime = session.startAt - SystemClock.elapsedRealtime();
                
	    // First call only: hide the signal arc, show the countdown and set the status line, using
	    // the demo text when indoor.
	    if (lastSeconds == null) {	    	
	        lastSeconds = "";
	        
	        
		    signalArc.setVisibility(View.GONE);	        	    
	        
	        
	    	countdownSwitcher.setVisibility(View.VISIBLE);	    
	        if (session.isIndoor()) {
	        	statusSwitcher.setText(resources.getString(R.string.demo_mode).toUpperCase());
	        } else {
	        	statusSwitcher.setText(resources.getString(R.string.countdown).toUpperCase());
	        }
	    } 
	    
	    // A negative remainder means the start time has passed, so tracking is stopped and the
	    // screen finishes.
	    if (remainingTime < 0) {
			session.stopTracking();
			finish();
			result = true;
	    } else {
		    // Integer division truncates: 4500 ms remaining shows 4, and 999 ms shows 0.
		    String newSeconds = String.valueOf(remainingTime/1000);
		    // Setting the text only when the second changes keeps the switcher from animating on
		    // every call within the same second.
		    if (!newSeconds.equals(lastSeconds)) { 
		        lastSeconds = newSeconds;   
		    	countdownSwitcher.setText(lastSeconds);
		    }
	    }
		return result;
	}
 	
 	private TextSwitcher countdownSwitcher; 
         
	public SearchActivity() {
		
	}
	final void showQuitDialog() {
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With at least one raw fix the user is asked to confirm finishing; with none, the
        // no-signal warning is shown instead. The dialog is not cancelable, so a button must be
        // chosen.
        builder.setMessage(session.rawFixCount > 0 ? R.string.confirm_you_want_to_finish : R.string.no_signal_warning)
               .setTitle(R.string.search_quit) 
               .setCancelable(false)
               .setPositiveButton(R.string.yes, new ShutdownDialogListener(this))
               .setNegativeButton(R.string.no, new CancelDialogListener(this));
        quitDialog = builder.create();
        quitDialog.show();               
    }

	/**
	 * Moves the service through states 4 then 5, in that order, and ends the screen with result
	 * code 100 for the caller.
	 */
	final void stopAndFinish() {
	    AppService service = ServiceLocator.getService();
	    if (service != null) {
	        service.setState(4);
	        service.setState(5);
	    }
	    this.setResult(100);
	    finish();
	}

	AlertDialog noSignalDialog = null;
	
    final void showNoSignalDialog() {
    	// The dialog is built once and reused; the alarm plays only when the dialog is not already
    	// on screen, so repeated calls neither restack it nor replay the sound.
    	if (noSignalDialog == null) {           
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage(R.string.no_signal_warning)
	               .setTitle(R.string.no_satellite_signal)
	               .setCancelable(true)
	               .setPositiveButton(R.string.ok, new CancelPromptListener(this));
	        noSignalDialog = builder.create();
    	}
        if (!noSignalDialog.isShowing()) {
        	playAlarm();
        	noSignalDialog.show();
        }        
    }
	
    /**
     * Plays the bundled alarm clip once on the music stream. The player releases itself on
     * completion, or right away when setup or start throws. The asset descriptor is closed in the
     * finally block whether or not playback started.
     */
    public static void playAlarmSound(Context context) {

    	AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.alarm_1); 
        MediaPlayer mediaPlayer = new MediaPlayer();
    	    try {
    	        mediaPlayer.reset();
    	        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
    	            @Override
    	            public void onCompletion(MediaPlayer mp) {
    	                mp.release();
    	            }
    	        });
    	        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    	        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());           
    	        mediaPlayer.prepare();
    	        mediaPlayer.start();    	        
    	    } catch (Exception e) {
    	         Log.e("SearchActivity", "couldnt open alarm", e);
    	         mediaPlayer.release();
    	    } finally {
    	        try {
    	            afd.close();
    	        } catch (Exception closeException) {
    	        }
    	    }
    }

    private void playAlarm() {
    	playAlarmSound(this);
    }

	/**
	 * Prepares a ResizeTextSwitcher from the layout: compact mode, then children removed so
	 * setFactory can add its own two without passing the switcher's two-child limit, then the
	 * given animations. The view with this id must be a ResizeTextSwitcher or the cast throws.
	 */
	protected final TextSwitcher createSwitcher(int id, ViewSwitcher.ViewFactory factory, Animation in, Animation out) {
        ResizeTextSwitcher switcher = (ResizeTextSwitcher) findViewById(id);
        switcher.setCompact(true);
        switcher.removeAllViews();
        switcher.setFactory(factory);
        switcher.setInAnimation(in);
        switcher.setOutAnimation(out);
        return switcher;           
	}

    /**
     * Synchronized on the activity so two callers cannot both post; removeCallbacks drops any
     * stale pending run before the fresh post.
     */
    protected synchronized void scheduleUpdate() {
        if (!updateScheduled) {
            updateScheduled = true;
    	    handler.removeCallbacks(updateTask);
    	    handler.post(updateTask); // force initial update to run soon
        }            
    }
    private Runnable updateTask = new SearchUpdateTask(this);
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
	    
	    
	    this.setContentView(com.braretia.android.ui.activity.pro.R.layout.search);
	    
	    startTime = System.currentTimeMillis();

	    resources = getResources();
	    float scale = resources.getDisplayMetrics().density;	
	    
        signalArc = (ArcView)findViewById(R.id.arcView);
        
	    // The arc colors come from a resource array, with the screen density passed along.
	    int[] palette = this.getResources().getIntArray(R.array.signal_palette);
	    signalArc.setPalette(palette, scale);

	    handler = new Handler();
    
	    service = ServiceLocator.getService();
	    // Without a recording service there is no manager or session, so the screen closes; the
	    // early return keeps the code below from using null fields.
	    if (service != null && service.isRecording()){
	    	manager = service.getPositionManager();
	        session = service.getTrackManager();
	    } else {
	        finish();
	        return;
	    }
	
			
		Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);        
	    Animation fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
	    
	    statusSwitcher = (TextSwitcher)findViewById(R.id.searchStatus);
	    statusSwitcher.setFactory(new TitleViewFactory(this));
        statusSwitcher.setInAnimation(fadeIn);
        statusSwitcher.setOutAnimation(fadeOut);	        
		
		if (session.isIndoor()) {
			statusSwitcher.setBackgroundColor(Color.RED);
		}	    
        
	    Animation pushDownIn = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
	    Animation pushDownOut = AnimationUtils.loadAnimation(this, R.anim.push_down_out);	    
	    countdownSwitcher = createSwitcher(R.id.countdown, new SizedTextViewFactory(this, 20), pushDownIn, pushDownOut);
        countdownSwitcher.setVisibility(View.GONE);
 
        Button finish = (Button)findViewById(R.id.finish);
        finish.setOnClickListener(new SearchButtonListener(this));
        startNowButton = (Button)findViewById(R.id.startNow);
        startNowButton.setEnabled(false);
        startNowButton.setOnClickListener(new SearchStartListener(this));	   
        
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getSupportMenuInflater().inflate(R.menu.search_menu, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back never leaves directly: it opens the quit confirmation and consumes the key, while
        // other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showQuitDialog();
            result = true;
        } 
        return result;
    }
			
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	    case android.R.id.home:
	    	showQuitDialog(); 
	        return true;
	    // Settings opens at every platform level: the current screen above SDK 14, otherwise the
	    // legacy one. The item then still reaches the superclass.
	    case R.id.settings:	        
	        if (Build.VERSION.SDK_INT > 14){ 
	            Intent intent = new Intent(this, SettingsActivity.class); 
	            startActivity(intent); 
	        } else {
	            Intent intent = new Intent();
	            intent.setClass(this, LegacySettingsActivity.class);
	            startActivity(intent);
	        } 
	        break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag lets the next onResume post a fresh update.
        updateScheduled = false;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        String profileName = PreferenceStore.getCurrentCategoryProfile(this);
        
        // Keep-awake is read for the current category profile on each resume, so a change made in
        // settings takes effect on return.
        if (PreferenceStore.isKeepAwake(this, profileName)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        
        scheduleUpdate();
    }
    

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps dialogs from staying attached to a stopped screen and leaking
        // their windows.
        if (noSignalDialog != null && noSignalDialog.isShowing()) {
            noSignalDialog.dismiss();
        }
        if (quitDialog != null && quitDialog.isShowing()) {
            quitDialog.dismiss();
        }
    }

}
