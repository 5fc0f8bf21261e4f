/*
 * Credentials holds an email, password and token set through plain setters, and answers two
 * readiness checks. hasCredentials needs both email and password to be non-blank, while
 * hasValidToken needs only a non-empty token and also depends on the GPS support flag in
 * PreferenceStore. In debug builds both checks log the state, printing the secrets masked as
 * "****" or as null.
 */
package com.braretia.android;

import android.util.Log;

public class Credentials {
	private String email;
	private String password;
	private String token;
	
	
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	public boolean hasCredentials() {
		if (PreferenceStore.isDebugBuild()) {
			Log.i("Credentials","email:" + email + " password:" + (password == null ? null : "****") + " token:" + (token == null ? null : "****"));
		}
		// Blank values are trimmed before the length test, so an email of "   " fails. The token
		// plays no part here.
		return email != null 
				&& email.trim().length() > 0 
				&& password != null 
				&& password.trim().length() > 0;
	}
	
	public boolean hasValidToken() {
		// When GPS is not supported, the result is false whatever the token holds.
		if ( PreferenceStore.isGpsSupported() ) {
			boolean result = false;
			if (PreferenceStore.isDebugBuild()) {
				Log.i("Credentials","token:" + (token == null ? null : "****"));
			}
			// Unlike hasCredentials, there is no trim here, so a token of " " counts as valid.
			if ( token != null && token.length() > 0 ) result = true;
			return result;
		} else {
			return false;
		}
	}
}
