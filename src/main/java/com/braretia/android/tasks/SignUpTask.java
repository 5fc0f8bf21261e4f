/*
 * Registers a new account with the server in the background and reports the outcome to a
 * SignUpActivity on the UI thread. doInBackground sends a SignupRequest with the given email,
 * password and full name to the tracker endpoint. onPostExecute saves the returned token on
 * success or forwards the server's message when the signup is rejected.
 */
package com.braretia.android.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.api.SignupRequest;
import com.braretia.android.ui.activity.SignUpActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.common.request.Response;
import com.braretia.net.http.GetRequest;

public class SignUpTask extends AsyncTask<Void, Integer, Void> {
	private SignUpActivity activity;
	private String email;
	private String password;
	private String fullName;
	private Response response;
	private Credentials settings;
	private ProgressDialog progressDialog;

	public SignUpTask(SignUpActivity activity, String email, String password,
			String fullname, Credentials settings) {
		this.activity = activity;
		this.email = email;
		this.password = password;
		this.fullName = fullname;
		this.settings = settings;

	}

	@Override
	protected Void doInBackground(Void... plugins) {
		try {
			StringBuilder buf = new StringBuilder(
					PreferenceStore.getServerUrl(true));
			buf.append("/xml/tracker");
			GetRequest httpGet = new GetRequest(buf.toString());

			Log.i("Init Request", "Sending now");
			// Any exception is logged and leaves response null, which onPostExecute treats as a
			// failed request.
			response = SignupRequest.buildSignupRequest(
					PreferenceStore.getVersionTag(activity), password,
					fullName, email, settings, httpGet);
			Log.i("Init Request", "Got response");

		} catch (Throwable t) {
			Log.e("Performance", "failed", t);
		}
		return null;

	}

	public void showProgress(Context context) {
		progressDialog = ProgressDialog.show(context, "",
				activity.getResources().getString(R.string.loading_please_wait), true);

	}

	@Override
	protected void onPostExecute(Void v) {
		// progressDialog is dismissed without a null check, so showProgress must have been called
		// before the task completes.
		progressDialog.dismiss();
		// Only status 10 reads the reply values. Its signup entry must equal success to store the
		// token; otherwise the message entry is shown. Any other status, or a null response, shows
		// the generic failure.
		if (response != null && response.getStatus() == 10) {
			String signup = (String) response.getValues().get("signup");
			if (signup.equals("success")) {
				String token = response.getToken();
				settings.setToken(token);
				if (settings.hasValidToken()&&PreferenceStore.isBluetoothSupported()) {
					settings.setPassword("**********");
					Log.i("SignUpTask", "cleared password");
				}
				if (PreferenceStore.isDebugBuild())
					Log.i("SignUpTask", "token received");
				PreferenceStore.saveCredentials(settings, activity);
				activity.onSignUpSucceeded();

			} else {

				String message = (String) response.getValues().get("message");
				activity.showSignUpError(message);

			}
			Log.i("Init Request", "OK");

		} else
			activity.showRequestFailed();
	}

}
