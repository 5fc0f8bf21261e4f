/*
 * Reads the five sign-up text fields on a click and checks each one against its own rule. It then
 * either starts a SignUpTask or shows one toast that names every field that failed. The checks run
 * in a fixed order (first name, last name, username, email, password), so the parts of the message
 * follow that order. Email and password are packed into a Credentials object, while the username
 * and both names go to the task as separate arguments.
 */
package com.braretia.android.ui.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.braretia.android.Credentials;
import com.braretia.android.tasks.SignUpTask;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.geo.model.Validator;

/**
 * A {@link View.OnClickListener} which validates all of the sign up fields and 
 * starts up a {@link SignUpTask} if they validate.
 */
class SignUpClickListener implements View.OnClickListener {
	
	private final SignUpActivity activity;
	private final EditText username;
	private final EditText firstName;
	private final EditText lastName;
	private final EditText email;
	private final EditText password;
	private final Resources resources;
	
	SignUpClickListener(SignUpActivity activity, EditText username, EditText firstName, EditText lastName,
			EditText email, EditText password, Resources resources) {
		this.activity = activity;
		this.username = username;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.password = password;
		this.resources = resources;
	}

	@Override
	public void onClick(View view) {
		
		String usernameValue = username.getText().toString();
		String firstNameValue = firstName.getText().toString();
		String lastNameValue = lastName.getText().toString();
		String emailValue = email.getText().toString();
		String passwordValue = password.getText().toString();
		
		boolean ok = true;
		// Starts empty so the first failure adds no separator; each later failure is preceded by
		// ", ". For example, a blank last name plus a short password gives the last-name text, a
		// comma and space, then the password text.
		String message = "";
		if (firstNameValue == null || firstNameValue.length() < 1) {
			ok = false;
			if (message.length() > 0) {
				message += ", ";
			}
			message += resources.getString(R.string.invalid_first_name);
		}
		if (lastNameValue == null || lastNameValue.length() < 1) {
			ok = false;
			if (message.length() > 0) {
				message += ", ";
			}
			message += resources.getString(R.string.invalid_last_name);
		}
		// Username needs at least five characters and must pass Validator.isAlphanumeric with
		// false as its second argument; "abcd" fails on length alone.
		if (usernameValue == null || usernameValue.length() < 5 || !Validator.isAlphanumeric(usernameValue, false)) {
			ok = false;
			if (message.length() > 0) {
				message += ", ";
			}
			message += resources.getString(R.string.invalid_username);
		}
		if (!Validator.isValidEmail(emailValue)) {
			ok = false;
			if (message.length() > 0) {
				message += ", ";
			}
			message += resources.getString(R.string.invalid_email);
		}
		// Password needs at least eight characters, so a seven-character entry fails.
		if (passwordValue == null || passwordValue.length() < 8) {
			ok = false;
			if (message.length() > 0) {
				message += ", ";
			}
			message += resources.getString(R.string.invalid_password);
		}
		Credentials credentials = new Credentials();
		credentials.setEmail(emailValue);
		credentials.setPassword(passwordValue);
		
		// Reached only when no check failed, in which case the message is still empty and is never
		// shown.
		if (ok) {
			try {
				SignUpTask task = new SignUpTask(activity, usernameValue, firstNameValue, lastNameValue, 
						credentials);
				// Progress is shown before execute, so it is up while the task runs.
				task.showProgress(activity);
				task.execute();
			} catch (Throwable t) {
				// ignore
			}
		} else {
			// A long toast is used because the combined message may list several fields.
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		}
	}
}
