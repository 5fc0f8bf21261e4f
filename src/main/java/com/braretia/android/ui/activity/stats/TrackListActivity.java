/*
 * Lists track summaries filtered by the user name, category and stats type given in the intent.
 * The first onResume stores the signed-in user, starts a LoadListThread and sets the title, and
 * later resumes load again only when that user has changed. loadLater posts a LoadListTask with
 * the third palette color and marks the list as loaded. Tapping a row opens WebTabsActivity for
 * that row's track.
 */
package com.braretia.android.ui.activity.stats;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.braretia.android.AppPrefs;
import com.braretia.android.ColorPalette;
import com.braretia.android.data.model.SportNames;
import com.braretia.android.data.model.TrackSummary;
import com.braretia.android.ui.HelpDialog;
import com.braretia.android.ui.NetworkDialog;
import com.braretia.android.ui.activity.ChartLoadable;
import com.braretia.android.ui.activity.pro.R;

public class TrackListActivity extends ListActivity implements ChartLoadable {

	/**
	 * The signed-in user from AppPrefs, used for the palette and change detection. It is separate
	 * from username, the filter from the intent, where null means everyone.
	 */
	protected String currentUser;
    protected String category;
    /**
     * Set only in loadLater, so until that runs every onResume takes the first-load path and
     * starts another load.
     */
    protected boolean loaded;
    protected String username;
    protected int statsType;
    /**
     * Indexed by list position in onListItemClick, so its order must match the rows shown.
     */
    protected TrackSummary[] tracks;
    
    protected ProgressDialog progressDialog;


    /**
     * Needs a palette with at least three colors. loaded becomes true once the task is posted,
     * before it has run.
     */
    public void loadLater(Handler handler) {
    	int[] colors = ColorPalette.getInstance(this).getColors(currentUser);
        int color = colors[2];
        handler.post(new LoadListTask(this, color));
        loaded = true;
        
    }

    public void loadTrack(boolean showLoader) {
    	progressDialog = ProgressDialog.show(this, "", 
    			this.getResources().getString(R.string.loading_please_wait), true);
		Handler handler = new Handler();
    	new LoadListThread(this, handler).start();
    }
    
    @Override
    public void reload() {
    	loadTrack(true);
    }


    
    /**
     * Builds "user > sport > stats type". With username null, category Running and statsType 1,
     * the title is the chart_everyone string, then "> Running >", then the name at
     * SportNames.nameIds[1]. statsType must be a valid index into nameIds.
     */
    public void updateTitle() {
        Resources r = this.getResources();
    	String title = "";
    	
    	if (this.username != null) {
            title += this.username;
        } else {
        	title += r.getString(R.string.chart_everyone);
        }
        if (this.category != null) {
            title += " > " + this.category;
        } else {
        	title += " > " + r.getString(R.string.chart_all_sports);
        }
        title += " > " + r.getString(SportNames.nameIds[statsType]);
        setTitle(title);
    }
    

    /** Called when the activity is first created. */
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        username = this.getIntent().getStringExtra("username");
        category = this.getIntent().getStringExtra("category");
        // The "what" extra selects the stats type and falls back to 1 when absent.
        statsType = this.getIntent().getIntExtra("what", 1);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.standard_menu, menu);
        return true;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(this, WebTabsActivity.class);
        intent.putExtra("trackId", tracks[position].getTrackId());
        startActivityForResult(intent, 0);
        super.onListItemClick(l, v, position, id);
    }
    

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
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
		String currentUser2 = AppPrefs.getUsername(this);
		// The title is set only on the first load because the filters that form it come from the
		// intent and do not change. Later resumes reload the list only for a different signed-in
		// user.
		if (!loaded) {
			this.currentUser = currentUser2;
			loadTrack(true);
			updateTitle();
		} else {
			if (!this.currentUser.equals(currentUser2)) {
				this.currentUser = currentUser2;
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
