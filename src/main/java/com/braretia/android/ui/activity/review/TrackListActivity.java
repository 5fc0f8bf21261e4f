/*
 * Lists the stored tracks and opens the tabbed review for the one that is tapped; the options menu
 * offers help and a bulk upload. onResume reloads every track into the tracks array and hands the
 * same array to the adapter, so onListItemClick can index it by list position. An empty list shows
 * a toast and, under the conditions in onResume, an upgrade dialog.
 */
package com.braretia.android.ui.activity.review;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.braretia.android.AppPrefs;
import com.braretia.android.model.Track;
import com.braretia.android.db.DbHelper;
import com.braretia.android.ui.HelpDialog;
import com.braretia.android.ui.NetworkDialog;
import com.braretia.android.ui.adapter.TrackListAdapter;
import com.braretia.android.ui.activity.MyAccountActivity;
import com.braretia.android.ui.activity.ReviewCallbacks;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.pro.R;

import java.util.Collection;

public class TrackListActivity extends ListActivity implements ReviewCallbacks {
  /**
   * Opened in onCreate and closed in onDestroy.
   */
  private DbHelper db;
  /**
   * Replaced on every resume with the array given to the adapter, so a list position maps to the
   * same track.
   */
  private Track[] tracks = null;
  ProgressDialog progressDialog;


  private void showUpgradeDialog(String url) {
    // The dialog can be cancelled, and OK is handled by UpgradeOkListener.
    AlertDialog.Builder builder = new AlertDialog.Builder(TrackListActivity.this);
    builder.setTitle(R.string.upgrading_from_free);
    builder.setMessage(R.string.upgrading_from_free_desc)
           .setCancelable(true)
           .setPositiveButton(R.string.ok, new UpgradeOkListener(this));
    AlertDialog alert = builder.create();
    alert.show();
  } 
  @Override
  public void onUploadRequested() {
    openUploadList();
  }
  
  protected void openUploadList() {
    Intent intent = new Intent();
    // The upload list is opened with id 0 here, whereas the single-track review passes the track's
    // real id.
    intent.putExtra("trackid", 0);
    intent.setClass(TrackListActivity.this, UploadListActivity.class);
    startActivity(intent);
  }
  
  @Override
  public void onLoginFailed() {
    Intent intent = new Intent();
    intent.setClass(TrackListActivity.this, MyAccountActivity.class);
    intent.putExtra("loginFailed", true);
    startActivity(intent);      
  }  

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    db = new DbHelper(this).open();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.track_list_menu, menu);
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (this.db != null) {
      this.db.close();
    }
  }

  @Override
  protected void onListItemClick(ListView list, View v, int position, long id) {   
    Intent intent = new Intent(TrackListActivity.this, ReviewTabsActivity.class);
    // The indoor flag lets ReviewTabsActivity leave out the map tab; the result comes back under
    // request code 0.
    intent.putExtra("trackid", (int)tracks[position].getId());
    intent.putExtra("indoor", tracks[position].isIndoor());
    startActivityForResult(intent,0);
    super.onListItemClick(list, v, position, id);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    AlertDialog.Builder builder;
    try { 
    switch (item.getItemId()) {
      case R.id.help:
        HelpDialog.show(this);
        return true;
      case R.id.upload:        
    	// Tracks with status 1 are queried before any of the checks below.
    	Collection<Track> list = Track.findByStatus(db,1,true);
    	if (!AppPrefs.isNetworkAvailable(this)) { 
    	  NetworkDialog.show(this);
    	}
        else if (!AppPrefs.isPro() && list.isEmpty()) {
          Toast.makeText(this, R.string.tracks_already_uploaded, Toast.LENGTH_LONG).show();    	  
        }
        else if (!AppPrefs.getAccount(this).hasCredentials()) {
          /* Account */
          Intent intent2 = new Intent();
          intent2.setClass(this, MyAccountActivity.class);
          startActivity(intent2);            
          Toast.makeText(this, R.string.enter_your_account, Toast.LENGTH_LONG).show();
        }
        else {
          builder = new AlertDialog.Builder(TrackListActivity.this);
          builder.setMessage(R.string.upload_all_non_uploaded)
                 .setCancelable(false)
                 .setPositiveButton(R.string.yes, new UploadAllConfirmListener(this))
                 .setNegativeButton(R.string.no, new UploadAllCancelListener(this));
          AlertDialog alert = builder.create();
          alert.show(); 
        }
        return true;
    }
    }
    catch (Throwable t) {
        	
    }
    return false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    try {
      // Rebuilt on each resume, so tracks added or removed elsewhere show up when the user returns
      // to this list.
      Collection<Track> list = Track.findAll(db, false);
      this.tracks = list.toArray(new Track[0]);
      
      TrackListAdapter adapter = new TrackListAdapter(this, this.tracks);
      if (list.isEmpty()) {
        Toast.makeText(this, R.string.no_stored_tracks, Toast.LENGTH_LONG).show();    
        // The upgrade prompt needs the free version installed, the upgrade not yet done and a
        // non-empty URL.
        if (AppPrefs.isFreeVersionInstalled(this) && !AppPrefs.isUpgradeDone(this)) {
          String url = AppPrefs.getUpgradeUrl(this);
          if (url.length() > 0) {
            showUpgradeDialog(url);
          }
        }
      }
      setListAdapter(adapter);
    }
    catch (Throwable t) {
      Intent intent = new Intent();
      intent.setClass(TrackListActivity.this, StartUpActivity.class);
      startActivity(intent);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // A progress dialog still showing when the activity stops is dismissed.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }
}
