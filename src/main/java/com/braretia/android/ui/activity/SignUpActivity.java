/*
 * Registration screen. onCreate passes the five input fields and the resources to
 * SignUpClickListener on the submit button, and the public methods report the outcome with long
 * toasts. On success the user is sent to StartUpActivity and this screen closes; on errors the
 * form stays open for another try.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.ui.activity.pro.R;

/**
 * Handle the registration of creating / joining an account
 */
public class SignUpActivity extends SherlockActivity {  

	public void onSignUpSucceeded() {
		Intent loadIntent = new Intent();
		loadIntent.setClass(this, StartUpActivity.class);
		startActivity(loadIntent);
		// The toast is shown after StartUpActivity is started and before finish, and it stays
		// visible after this activity closes.
		String desc = getResources().getString(R.string.sign_up_successful);
		Toast toast = Toast.makeText(this, desc, Toast.LENGTH_LONG);
		toast.show();
		finish();    		
	}

	public void showSignUpError(final String error) {
		Resources r = getResources();
		// Appends the given error after a dash: for the error "taken" the text is the
		// sign_up_failed string followed by " - taken". A null error appears as " - null".
		String desc = r.getString(R.string.sign_up_failed) + " - " + error;
		Toast toast = Toast.makeText(this, desc, Toast.LENGTH_LONG);
		toast.show();  		
	}
	
	public void showRequestFailed() {
		// A general failure message with no details; the activity stays open so the form can be
		// sent again.
		String desc = getResources().getString(R.string.request_failed_try_again);
		Toast toast = Toast.makeText(this, desc, Toast.LENGTH_LONG);
		toast.show();  		
	}  

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayHomeAsUpEnabled(true);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.signup);

		final EditText usernameText = (EditText) findViewById(R.id.usernameText);
		final EditText firstNameText = (EditText) findViewById(R.id.firstNameText);
		final EditText lastNameText = (EditText) findViewById(R.id.lastNameText);
		final EditText emailText = (EditText) findViewById(R.id.emailtext);
		final EditText passwordText = (EditText) findViewById(R.id.passwordtext);

		

		Resources r = getResources();

		// Despite its id, this button submits the registration form.
		Button loginButton = 
			(Button) findViewById(R.id.login);
		loginButton.setOnClickListener(new SignUpClickListener(this, usernameText, 
				firstNameText, lastNameText, emailText, passwordText, r));
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		MenuItem mi = item;
		boolean handled = false;
		switch (mi.getItemId()) {
			// Up only finishes this activity, returning to the screen below it in the back stack.
			case android.R.id.home : {
				this.finish();
				handled = true;
				break;
			}

			default : {
				handled = super.onOptionsItemSelected(item);
			}
		}
		
		return handled;
	}  
	
	

}
