/*
 * Shows the login form prefilled with the stored credentials and hands the entered email and
 * password to AccountSaveListener. Through ActionCallbacks, onRetry returns to StartUpActivity and
 * onCancel may clear the password. onCreate also calls onCancel when the starting intent carries
 * loginFailed set to true. Several PreferenceStore checks decide whether the sign-up button
 * appears and which instruction text is shown.
 */
package com.braretia.android.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.ui.activity.pro.R;

/**
 * For entering login details
 */
public class MyAccountActivity extends SherlockActivity implements ActionCallbacks {
	/**
	 * Starts as null; onStop dismisses it only when it has been set and is still showing.
	 */
	ProgressDialog progressDialog = null;
	

	
	@Override
	public void onRetry() {
		// Sends the user back to StartUpActivity and closes this screen.
		Intent loadIntent = new Intent();    
		loadIntent.setClass(this, StartUpActivity.class);				
		startActivity(loadIntent);
		finish();
	}

	@Override
	public void onCancel() {
		// The password box is cleared only when PreferenceStore.isBluetoothSupported() returns
		// true; otherwise onCancel does nothing.
		if (PreferenceStore.isBluetoothSupported()) {
			EditText passwordText = (EditText) findViewById(R.id.passwordtext);
			passwordText.setText("");
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		Intent intent = getIntent();
		// Defaults to false when the extra is absent, so a normal launch keeps the stored password
		// in the form.
		boolean loginFailed = intent.getBooleanExtra("loginFailed", false);
		setContentView(R.layout.login);

		Credentials credentials = PreferenceStore.getCredentials(this);


    	EditText emailText = (EditText) findViewById(R.id.emailtext);
    	emailText.setText(credentials.getEmail());
    	EditText passwordText = (EditText) findViewById(R.id.passwordtext);
    	passwordText.setText(credentials.getPassword());
    	

    	
    	// Runs after the fields are filled, so clearing the password overrides the stored value.
    	if (loginFailed) {
    		onCancel();
    	}
    	Button loginButton = (Button) findViewById(R.id.login);
    	loginButton.setOnClickListener(new AccountSaveListener(this, passwordText, emailText, credentials));
    	Button signUpButton = (Button) findViewById(R.id.register);
    	TextView loginInstructionLabel = (TextView) findViewById(R.id.loginInstructionlabel);
    	// When neither isProSigned nor isAntPlusSupported holds, the sign-up button is removed
    	// from the layout and the instruction text depends on isSubscribed. Otherwise the button
    	// opens sign-up through AccountSignUpListener.
    	if (!PreferenceStore.isProSigned(this) && !PreferenceStore.isAntPlusSupported()) {
    		signUpButton.setVisibility(View.GONE);
    		if (!PreferenceStore.isSubscribed(this)) {
        		loginInstructionLabel.setText(R.string.pay_by_paypal);
    			
    		}
    		else {
        		loginInstructionLabel.setText(R.string.only_use_unlocked_account);
    		}
    	}
    	else {
        	signUpButton.setOnClickListener(new AccountSignUpListener(this));
    	}
    	Button forgotPasswordButton = (Button) findViewById(R.id.forgotPassword);
    	forgotPasswordButton.setOnClickListener(new ForgotPasswordClickListener(this));
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		MenuItem mi = item;
		boolean handled = false;
		switch (mi.getItemId()) {
			// Unlike onRetry, Up only brings StartUpActivity forward with CLEAR_TOP and does not
			// call finish itself.
			case android.R.id.home : {
				Intent intent = new Intent(this, StartUpActivity.class);
			    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(intent);
				handled = true;
				break;
			}

			default : {
				handled = super.onOptionsItemSelected(item);
			}
		}
		
		return handled;
	}
	
	@Override
	protected void onStop() {
		// Try to hide any open dialog on quit
		super.onStop();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
}
