/*
 * Contact form screen that prefills the reply address from stored credentials and hands the send
 * button to ContactClickListener. sendMessage shows a progress dialog and starts a
 * ContactSendThread with the credentials, app name, version code and a Handler made on the calling
 * thread. dismissProgress posts ContactSentRunnable through that handler, so the runnable runs on
 * that thread's looper. onStop closes a dialog that is still showing, so it is not left attached
 * to a stopped activity.
 */
package com.braretia.android.ui.activity;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.pro.R;

public class ContactActivity extends SherlockActivity {
	
     /**
      * Null until the first sendMessage call, which is why onStop checks for null.
      */
     ProgressDialog progressDialog = null;

    public void dismissProgress(Handler handler) {
        handler.post(new ContactSentRunnable(this));
    }
    public void sendMessage(String category, String appTitle, String message,
            String replyEmail) {
        this.progressDialog = ProgressDialog.show(this, "",
                getResources().getString(R.string.loading_please_wait), true);
        
        // Created on the thread that calls sendMessage, so runnables posted through
        // dismissProgress run back on this thread rather than on the sender thread.
        Handler handler = new Handler();
        Credentials c = PreferenceStore.getCredentials(this);
        String appName = getResources().getString(
                R.string.app_name);
        int version = PreferenceStore.getVersionCode(this);
        new ContactSendThread(this, c, category, appName,
                 version, appTitle, message, replyEmail, handler)
                .start();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(false);
		
		ab.setDisplayHomeAsUpEnabled(true);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
 
       
        final EditText nameText = (EditText) findViewById(R.id.nameText);
        final EditText emailText = (EditText) findViewById(R.id.emailText);
        final EditText subjectText = (EditText) findViewById(R.id.subjectText);
        final EditText messageText = (EditText) findViewById(R.id.messageText);
        
        Credentials c = PreferenceStore.getCredentials(this);
        // The email field is prefilled only when stored credentials exist; otherwise it stays
        // empty for the user to fill in.
        if (c.hasCredentials()) {
            emailText.setText(c.getEmail());
        }

        final Resources res = getResources();
        Button sendButton = (Button) findViewById(R.id.sendMessage);
        sendButton.setOnClickListener(new ContactClickListener(this, nameText,
                subjectText, messageText, emailText, res));
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		/* appIcon selected (upButton) */
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    if (this.progressDialog != null && this.progressDialog.isShowing()) this.progressDialog.dismiss();
	 }
}
