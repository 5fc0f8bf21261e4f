/*
 * Lists the sport categories and opens MetaListActivity for the one picked. onResume reads the
 * color scheme into category and calls loadCategories on the first resume or when that value
 * changes. loadCategories fetches the categories on a worker thread. showAllStats then posts back
 * to the UI thread to set the title, fill the list, close the loading dialog and show a toast. The
 * categories array fetched there is the one onListItemClick indexes into.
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
import android.widget.Toast;

import com.braretia.android.AppPrefs;
import com.braretia.android.SyncSession;
import com.braretia.android.data.model.Track;
import com.braretia.android.ui.HelpDialog;
import com.braretia.android.ui.NetworkDialog;
import com.braretia.android.ui.activity.history.CategoryListAdapter;
import com.braretia.android.ui.activity.ChartLoadable;
import com.braretia.android.ui.activity.pro.R;

public class CategoryListActivity extends ListActivity implements ChartLoadable {
	
	//The username selected
	protected String username;
	
	/**
	 * Checked by onResume to choose between a first load and a reload.
	 */
	protected boolean categoryLoaded;
	
	/**
	 * Holds the color scheme value last seen by onResume.
	 */
	protected String category;
	
	protected boolean justMe;
	
	protected String[] categories;
	
	protected ProgressDialog progressDialog;
	
	/**
	 * Runs on the UI thread via the handler, because it touches the title, the list, the dialog and
	 * a toast.
	 */
	public void showAllStats(Handler handler) {
		// Read before posting so the runnable only needs the final local.
		final String statsText =  getResources().getString(R.string.stats_showing_all);
		
		handler.post(new Runnable() {
			public void run() {
				updateTitle();
				setListAdapter(new CategoryListAdapter(CategoryListActivity.this, categories));
				progressDialog.dismiss();
				Toast.makeText(CategoryListActivity.this, statsText, Toast.LENGTH_SHORT).show();
				
			}
	
		});
	}
	
	public void loadCategories(boolean showProgress) {
		
		// The dialog appears whatever value showProgress has; showAllStats dismisses it later.
		progressDialog = ProgressDialog.show(CategoryListActivity.this, "",getResources().getString(R.string.loading_please_wait), true);	
		
		// Built on the UI thread so the post in showAllStats lands there.
		final Handler handler = new Handler();
		SyncSession session = AppPrefs.getSession(this);
		
		Thread loaderThread = new Thread() {

					public void run() {

						// Runs off the UI thread; the array is stored in the field and read on the
						// UI thread after the post.
						categories = Track.getCategories(CategoryListActivity.this, session.currentUserId,username);
						showAllStats(handler);

						return;
					
			}
		};
		loaderThread.start();
	
	}
	
	@Override
	public void reloadData() {
		loadCategories(true);
	}
	
	
	/**
	 * A null username shows the everyone label instead of a name; the sport part is always the
	 * all-sports label.
	 */
	public void updateTitle() {
		
		Resources res = getResources();

		String title = "";
		
		if(username != null) {
			title += username + " > "+res.getString(R.string.chart_all_sports);
		} else {
			title += res.getString(R.string.chart_everyone)+" > "+res.getString(R.string.chart_all_sports);
		}
		
		
		this.setTitle(title);
		
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
   
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.white_list);
    	
    	this.justMe = this.getIntent().getBooleanExtra("justMe", false);
    	
	}
    

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.standard_menu, menu);
        return true;
    }

    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	
    	Intent i = new Intent(this, MetaListActivity.class);
    	
    	// Row 0 sends no category, so MetaListActivity gets null and titles the screen for all
    	// sports; other rows pass categories[position].
    	if(position > 0) {
    		i.putExtra("category", categories[position]);
    	}
    	
    	// Passed even when null, in which case MetaListActivity titles the screen for everyone.
    	i.putExtra("username", username);
    	
    	startActivityForResult(i,0);
    	super.onListItemClick(l, v, position, id);
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	switch(item.getItemId()){
    	
    		case R.id.help:
    			
    			HelpDialog.show(this);
    			
    			break;
    		case R.id.about:
    			
    			NetworkDialog.show(this);
    			break;
    	}
    	
    	// Returns false even after handling either item.
    	return false;
    }
    
    

    @Override
    protected void onResume() {
    	
    	super.onResume();
		
		String newCategory = AppPrefs.getColorScheme(this);
		
		if(!categoryLoaded) {
			category = newCategory;
			loadCategories(true);
		} else if(!category.equals(newCategory)) {
			category = newCategory;
			loadCategories(false);
		}
    	
    }
    
    @Override
    protected void onStop() {
		super.onStop();
		
		// Dismisses a dialog still open when the activity stops mid-load.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
	}
    
    
    
    
    
}
