/*
 * Click handler for the contact form. It checks the name, subject, message and email fields, then
 * either passes them to ContactActivity.sendMessage or shows one long toast listing every field
 * that failed.
 */
package com.braretia.android.ui.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.braretia.android.ui.activity.pro.R;
import com.braretia.geo.model.Validator;

class ContactClickListener implements View.OnClickListener
{
	final ContactActivity activity;
	final EditText nameField, subjectField, messageField, emailField;
	final Resources resources;

    ContactClickListener(ContactActivity activity,
						 EditText nameField,
						 EditText subjectField,
						 EditText messageField,
						 EditText emailField,
						 Resources resources)
    {
    	this.activity = activity;
    	this.nameField = nameField;
    	this.subjectField = subjectField;
    	this.messageField = messageField;
    	this.emailField = emailField;
    	this.resources = resources;
    }

	@Override
	public void onClick(View view)
    {
		String senderName = nameField.getText().toString();
		String subject = subjectField.getText().toString();
		String message = messageField.getText().toString();
		String email = emailField.getText().toString();
		// Collects the invalid-field strings; a ", " is added before each string except the first,
		// so an empty name plus a short message gives "<invalid_name>, <invalid_message>".
		String invalid = "";
		boolean valid = true;
		if (senderName == null || senderName.length() < 1)
		{
			if (invalid.length() > 0)
			{
				invalid = invalid + ", ";
			}
			invalid = invalid + resources.getString(R.string.invalid_name); 
			valid = false;
		}
		if (subject == null || subject.length() < 1)
		{
			if (invalid.length() > 0)
			{
				invalid = invalid + ", ";
			}
			invalid = invalid + resources.getString(R.string.invalid_subject);
			valid = false;
		}
		// The message needs at least five characters, so "Hi" fails and "Hello" passes; text is
		// not trimmed, so spaces count.
		if (message == null || message.length() < 5)
		{
			if (invalid.length() > 0)
			{
				invalid = invalid + ", ";
			}
			invalid = invalid + resources.getString(R.string.invalid_message);
			valid = false;
		}
		// The format rules for the address are left entirely to Validator.isValidEmail.
		if (!Validator.isValidEmail(email))
		{
			if (invalid.length() > 0)
			{
				invalid = invalid + ", ";
			}
			invalid = invalid + resources.getString(R.string.invalid_email);
			valid = false;
		}

		if (valid)
		{
			// The argument order (email, subject, message, senderName) differs from the order in
			// which the fields are read.
			activity.sendMessage(email, subject, message, senderName);
		}
		else
		{
			Toast.makeText(activity, invalid, Toast.LENGTH_LONG).show();
		}
    }
}
