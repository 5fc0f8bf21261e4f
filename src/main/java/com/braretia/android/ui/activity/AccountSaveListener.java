/*
 * Saves the email and password typed on the account screen, then starts an InitialisationTask and
 * keeps that task's progress dialog on the activity.
 */
package com.braretia.android.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.tasks.InitialisationTask;

class AccountSaveListener implements View.OnClickListener {
	final MyAccountActivity activity;
	final EditText passwordInput;
	final EditText emailInput;
	final Credentials account;
	
	AccountSaveListener(MyAccountActivity activity, EditText passwordInput, EditText emailInput, Credentials account) {
		this.activity = activity;
		this.passwordInput = passwordInput;
		this.emailInput = emailInput;
		this.account = account;
	}

	@Override
	public void onClick(View v) {
		String password = passwordInput.getText().toString();
		String email = emailInput.getText().toString();
		
		// This check must run before the setters below because it compares the typed values with
		// the stored ones. A change in either field clears the token.
		if (!password.equals(account.getPassword()) || !email.equals(account.getEmail())) {
			// Invalidate securityToken
			account.setToken("");
		}
		
		// Save the credentials
		account.setEmail(emailInput.getText().toString());
		account.setPassword(passwordInput.getText().toString());
		PreferenceStore.saveCredentials(account,  activity);
		InitialisationTask task = new InitialisationTask(activity, activity, true, false);
		// The progress dialog is shown and stored on the activity before execute starts the task.
		activity.progressDialog = task.showProgress(activity);
		task.execute(new Void[0]);
	}	
}
