/*
 * Shows two charts of one track, a ChartTimePanel and an AltitudeChart, as rows of a list, plotted
 * against time or distance according to a preference in AppPrefs. onResume starts a
 * LoadChartThread with the session and a UI-thread Handler when nothing is loaded or the user has
 * changed, and loadLater posts a LoadChartTask to a handler. showCharts builds the renderers,
 * colors them from the user's palette and gives them sample points. The chart-settings dialog
 * switches modes through setDistanceMode, and tapping a row opens BigTrackChartActivity for that
 * chart.
 */
package com.braretia.android.ui.activity.stats;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.braretia.android.AppPrefs;
import com.braretia.android.ColorPalette;
import com.braretia.android.SyncSession;
import com.braretia.android.data.model.Track;
import com.braretia.android.tracking.FeedbackAnnouncer;
import com.braretia.android.tracking.Sample;
import com.braretia.android.ui.HelpDialog;
import com.braretia.android.ui.NetworkDialog;
import com.braretia.android.ui.chart.AltitudeChart;
import com.braretia.android.ui.chart.ChartAdapter;
import com.braretia.android.ui.chart.ChartRenderer;
import com.braretia.android.ui.chart.ChartTimePanel;
import com.braretia.android.ui.activity.ChartLoadable;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;

public class TrackChartActivity extends ListActivity implements ChartLoadable {

    int trackId;
    Track track;
    private String username;
    /**
     * Index 0 holds the ChartTimePanel and index 1 the AltitudeChart. The list positions follow
     * this order, and onListItemClick passes that position as chartid.
     */
    private ChartRenderer[] charts = new ChartRenderer[2];
    
    private ChartAdapter adapter;

    protected ProgressDialog progressDialog;

    public TrackChartActivity() {

    }

    /**
     * Posts rather than runs the task, so the chart work happens on the handler's thread after the
     * caller returns.
     */
    public void loadLater(Handler handler) {
        handler.post(new LoadChartTask(this));
    }

    /**
     * The Handler is created on the calling thread, so this must be called from the UI thread, as
     * onResume and reload do.
     */
    public void loadTrack(boolean showLoader) {
    	progressDialog = ProgressDialog.show(this, "", 
    			this.getResources().getString(R.string.loading_please_wait), true);
    	Handler handler = new Handler();
    	SyncSession session = AppPrefs.getSession(this);
    	new LoadChartThread(this, session, handler).start();
        
        
    }
    
    @Override
    public void reload() {
    	loadTrack(true);
    }


    /**
     * When no track was loaded, it logs the track id, starts StartUpActivity and returns without
     * creating any charts. Otherwise it needs at least two palette colors, one for each chart.
     */
    public void showCharts() {
    	if (track == null) {
    		Log.e("Track Not Found", ""+trackId);
    		Intent intent = new Intent();
            intent.setClass(this, StartUpActivity.class);
            startActivity(intent);
    		return;
    	}
    	 Resources r = getResources();

    	int[] colors = ColorPalette.getInstance(this).getColors(username);
        boolean distance = AppPrefs.isChartByDistance(this);
        charts[0] = ChartTimePanel.create(r, distance, track.getPaceType(), false, colors[0]);
        charts[1] = AltitudeChart.create(r, distance, track.getPaceType(),false, colors[1]);
        adapter = new ChartAdapter(this, charts, true);
        setListAdapter(adapter);
        // The trace is chosen by the saved preference, so the charts and their distance flag agree
        // from the first draw.
        Sample[] points = null;
        if (distance) {
        	points = FeedbackAnnouncer.toPoints(track.getTraceByDistance());
        } else {
        	points = FeedbackAnnouncer.toPoints(track.getTrace());
        }
        Log.i("Got Points", ""+points.length);
        charts[0].setPoints(points, track.getPaceType());
        charts[1].setPoints(points, track.getPaceType());
    }
    
    
    /**
     * Saves the preference before redrawing, so the next showCharts opens in the same mode. Both
     * charts get the new flag and then the new points, so showCharts must have filled the charts
     * array first.
     */
    public void setDistanceMode(boolean distance) {
        AppPrefs.setChartByDistance(distance, this);
        Sample[] points = null;
        if (distance) {
        	points = FeedbackAnnouncer.toPoints(track.getTraceByDistance());
        } else {
        	points = FeedbackAnnouncer.toPoints(track.getTrace());
        }
        
        for (int i = 0; i < charts.length; i++) {
            charts[i].setByDistance(distance);
            charts[i].setPoints(points, track.getPaceType());
        }
    	    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_chart2);
        trackId = this.getIntent().getIntExtra("trackId", 1);
        
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.chart_menu2, menu);
        return true;
    }

    /**
     * The position is the chart index, 0 or 1, and the track id comes from the loaded track.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(this, BigTrackChartActivity.class);
        intent.putExtra("chartid", position);
        intent.putExtra("trackId", track.getTrackId());
        startActivityForResult(intent, 0);

        super.onListItemClick(l, v, position, id);
    }
    
    /**
     * Item indexes match the dialog's list order, 0 for time and 1 for distance. Any other index
     * is ignored and leaves the dialog open.
     */
    class ChartTypeListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int item) {
        	
            switch (item) {
            case 0:
                setDistanceMode(false);
                dialog.dismiss();
                break;
            case 1:
                setDistanceMode(true);
                dialog.dismiss();
                break;
            }
        }
    }
    

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AlertDialog.Builder builder;
        Dialog alertDialog;
        switch (item.getItemId()) {
        case R.id.chart_settings:
            CharSequence[] items = {
                this.getResources().getString(R.string.chart_time),
                this.getResources().getString(R.string.chart_distance)
            };
            int i = 0;
            // Pre-selects entry 1 (distance) when charts are plotted by distance, and entry 0
            // (time) otherwise.
            int checked = AppPrefs.isChartByDistance(this) ? 1 : i;
            builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.chart_plot);
            builder.setSingleChoiceItems(items, checked, new ChartTypeListener());
            alertDialog = builder.create();
            alertDialog.show();
            return true;

        // About and help show their dialog and still fall through to return false.
        case R.id.about:
        	NetworkDialog.show(this);
        	break;
        	
        case R.id.help:
        	HelpDialog.show(this);
        	break;
        }
        return false;
    
    }

	@Override
	protected void onResume() {
		super.onResume();
		String currentUser = AppPrefs.getUsername(this);
		// As in the other stats screens, the first resume loads, and later resumes reload only
		// when the stored user no longer matches.
		if (track == null) {
        	username = currentUser;
        	loadTrack(true);
        } else {
        	if (!username.equals(currentUser)) {
        		username = currentUser;
        		loadTrack(false);
        	} 
        }
	}
	
	@Override
	protected void onStop()  {
		super.onStop();
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
	}
    

}
