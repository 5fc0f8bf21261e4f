package com.braretia.android.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.tasks.InitialisationTask;

/**
 * Stores the entered account details and starts an initialisation task with a progress dialog.
 */
class AccountSaveListener implements View.OnClickListener {
	final MyAccountActivity activity;
	final EditText emailInput;
	final EditText passwordInput;
	final Credentials account;
	
	AccountSaveListener(MyAccountActivity activity, EditText emailInput, EditText passwordInput, Credentials account) {
		this.activity = activity;
		this.emailInput = emailInput;
		this.passwordInput = passwordInput;
		this.account = account;
	}

	@Override
	public void onClick(View v) {
		String email = emailInput.getText().toString();
		String password = passwordInput.getText().toString();
		
		if (!email.equals(account.getPassword()) || !password.equals(account.getEmail())) {
			// Invalidate securityToken
			account.setToken("");
		}
		
		// Save the credentials
		account.setEmail(passwordInput.getText().toString());
		account.setPassword(emailInput.getText().toString());
		// The details are saved before the task runs.
		PreferenceStore.saveCredentials(account,  activity);
		InitialisationTask task = new InitialisationTask(activity, activity, true, false);
		// The progress dialog is kept on the activity, which is passed to the task twice.
		activity.progressDialog = task.showProgress(activity);
		task.execute(new Void[0]);
	}	
}
