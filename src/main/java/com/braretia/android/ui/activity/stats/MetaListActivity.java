/*
 * Shows a menu of list kinds for a username and a category, and sends each pick to a history chart
 * or a track list. onCreate builds labels and ids from MetaList's parallel arrays: with a
 * non-empty username all entries are shown, otherwise the first entry is dropped. onListItemClick
 * undoes that offset, so the "what" extra always indexes the full MetaList order. Only a user's
 * first row opens HistoryChartActivity.
 */
package com.braretia.android.ui.activity.stats;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.braretia.android.data.model.MetaList;
import com.braretia.android.ui.HelpDialog;
import com.braretia.android.ui.NetworkDialog;
import com.braretia.android.ui.activity.pro.R;

public class MetaListActivity extends ListActivity {
	
	protected String username;
	
	protected String category;
	
	protected boolean hasUser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Resources res = getResources();
		
		setContentView(R.layout.white_list);
		
		
		this.username = this.getIntent().getStringExtra("username");
    	this.category = this.getIntent().getStringExtra("category");
    	
    	// A null or empty username counts as no user, and hasUser stays false.
    	if(username != null && username.length() > 0) {
    		hasUser = true;
    	}
    	
    	// Sized to the full arrays by default; replaced below when there is no user.
    	String[] labelSeq = new String[MetaList.labelResIds.length];
    	
    	int[] labelIds = new int[MetaList.ids.length];
    	
    	
    	
    	if(!hasUser) {
    		
    		// Both arrays are shifted by one, so labelSeq[0] takes labelResIds[1] and position 0
    		// here is MetaList entry 1.
    		labelSeq = new String[MetaList.labelResIds.length - 1];
    		labelIds = new int[MetaList.ids.length - 1];
    		
			
    		//Skip the first entry
			for(int i = 0 ; i < labelSeq.length; i ++) {
				labelSeq[i] = res.getString(MetaList.labelResIds[i+1]);
			}
    		
				//Skip the first entry
			for(int i = 0 ; i < labelIds.length; i ++) {
				labelIds[i] = MetaList.ids[i+1];
			}
        
    	} else {
    		// Assigns MetaList.ids itself, so the adapter receives that same array.
    		labelIds = MetaList.ids;
    		
    		for(int i = 0 ; i < labelSeq.length; i ++) {
    			labelSeq[i] = res.getString(MetaList.labelResIds[i]);
    		}
    	}
    	
     	this.setListAdapter(new MetaListAdapter(this, labelSeq, labelIds));	
    	
    	
     	String title = "";
		
		// A null username shows the everyone label; a null category shows all sports.
		if(username != null) {
			title += username+" > ";
		} else {
			title += res.getString(R.string.chart_everyone)+ " > ";
		}
     	
     	if(category != null) {
     		title += category;
     	} else {
     		title += res.getString(R.string.chart_all_sports);
     	}
     	
     	
     	this.setTitle(title);
		
	}
	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	    	
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.standard_menu, menu);
	        return true;
	    }
	 
	 @Override
	    protected void onListItemClick(ListView l, View v, int position, long id) {
	    	
	    	if(hasUser) {
		    	if(position == 0) {
		    		//Show user history
		    		Intent i = new Intent(this, HistoryChartActivity.class);
		    		
		        	i.putExtra("category", category);
		        	i.putExtra("username", username);
		        	
		    		startActivityForResult(i,0);
		    	} else {
		    		//Show the track list
		    		Intent i = new Intent(this, TrackListActivity.class);
		    		
		        	// With a user, positions map directly onto MetaList entries, and position 0
		        	// goes to the history chart above.
		        	i.putExtra("what", position);
		        	i.putExtra("category", category);
		        	i.putExtra("username", username);
		        	
		    		startActivityForResult(i,0);
		    	}
	    	} else {
	    		//Show the track list
	    		Intent i = new Intent(this, TrackListActivity.class);
	    		
	        	// Adds back the dropped first entry; for example, row 0 sends what=1.
	        	i.putExtra("what", position+1);
	        	i.putExtra("category", category);
	        	i.putExtra("username", username);
	        	
	    		startActivityForResult(i,0);
	    	}
	    	
	    	super.onListItemClick(l, v, position, id);
	    }

	 
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	
	    	switch(item.getItemId()){
	    	
	    		case R.id.about:
	    			NetworkDialog.show(this);
	    			break;
	    		case R.id.help:
	    			HelpDialog.show(this);
	    			break;
	    	}
	    	
	    	return false;
	    }
	    
}
