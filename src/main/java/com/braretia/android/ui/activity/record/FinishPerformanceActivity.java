/*
 * Loads the finished track when an id is given and starts an UploadTask for it, using the stored
 * account, the intent's session id and the task's progress dialog.
 */
package com.braretia.android.ui.activity.record;

import android.os.Bundle;

import com.braretia.android.AppPrefs;
import com.braretia.android.task.UploadTask;
import com.braretia.android.model.Track;
import com.braretia.android.db.DbHelper;
import com.braretia.android.ui.activity.AbstractPerformanceActivity;
import com.braretia.android.ui.activity.pro.R;

public class FinishPerformanceActivity extends AbstractPerformanceActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final DbHelper db = new DbHelper(this).open();
    setTitle(R.string.performance);
    
    int trackId = getIntent().getIntExtra("trackid", 0);
    String sessionId = getIntent().getStringExtra("sessionID");
    Track trackWithData = null;
    // trackid defaults to 0 when absent, and only positive ids are loaded, so in any other case
    // the task receives a null track.
    if (trackId > 0) {
      trackWithData = Track.load(db, trackId);
    }
    UploadTask uploadTask = new UploadTask(this, trackWithData, AppPrefs.getAccount(this), sessionId);
    progressDialog = uploadTask.createDialog(this);
    uploadTask.execute();
    db.close();
  }
}
