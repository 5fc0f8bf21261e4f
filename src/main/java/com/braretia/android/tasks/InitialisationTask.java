/*
 * Signs the stored account in with the server and applies the outcome on the UI thread. The
 * constructor reads credentials and device details from PreferenceStore. doInBackground sends an
 * InitRequest to the tracker endpoint when credentials exist. onPostExecute dismisses the dialog
 * from showProgress and then, by reply status, saves the returned token, opens the account page or
 * shows an error.
 */
package com.braretia.android.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.braretia.android.Credentials;
import com.braretia.android.PreferenceStore;
import com.braretia.android.api.InitRequest;
import com.braretia.android.api.InitResponse;
import com.braretia.android.ui.activity.ActionCallbacks;
import com.braretia.android.ui.activity.MyAccountActivity;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.net.http.GetRequest;

public class InitialisationTask extends AsyncTask<Void, Integer, Void> {
	private Activity activity;
	private boolean openAccountOnFail;
	private InitResponse response;
	private String storedEmail;
	private Credentials settings;
	private int accountType;
	private ActionCallbacks listener;
	private String username;
	private String deviceId;
	private ProgressDialog progressDialog;
	private boolean useStoredLogin;
	private boolean rememberPassword;

	public InitialisationTask(Activity activity, ActionCallbacks listener,
			boolean openWebPage, boolean rememberPassword) {
		this.openAccountOnFail = openWebPage;
		this.rememberPassword = rememberPassword;
		// When isProSigned is false, storedEmail holds the install id. Otherwise it stays null and
		// is passed to the request as null.
		useStoredLogin = PreferenceStore.isProSigned(activity);
	
		if (!useStoredLogin)
			storedEmail = PreferenceStore.getInstallId(activity);
		this.activity = activity;
		this.listener = listener;
		this.username = PreferenceStore.getVersionTag(activity);
		this.accountType = PreferenceStore.getVersionCode(activity);
		settings = PreferenceStore.getCredentials(activity);
		deviceId = PreferenceStore.getDeviceDescription();

	}

	private void showInvalidCredentials() {
		listener.onCancel();
		Toast.makeText(activity, R.string.invalid_email_or_password, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Starts MyAccountActivity only when openAccountOnFail is false. In every case it turns the
	 * subscription flag off and shows the not-unlocked message.
	 */
	private void openAccountPage() {
		{
			if (!openAccountOnFail) {
				Intent refresh = new Intent();
				refresh.setClass(activity, MyAccountActivity.class);
				activity.startActivity(refresh);
			}
			PreferenceStore.setSubscription(activity, false);
			Toast.makeText(
					activity,
					R.string.account_is_valid_but_not_unlocked,
					Toast.LENGTH_LONG).show();
		}

	}

	public ProgressDialog showProgress(Context context) {
		progressDialog = ProgressDialog.show(context, "",
				context.getResources().getString(R.string.loading_please_wait), true);
		return progressDialog;

	}

	@Override
	protected Void doInBackground(Void... plugins) {
		// Without stored credentials nothing is sent and response stays null, which onPostExecute
		// reports as invalid credentials.
		if (settings.hasCredentials())
			try {
				StringBuilder buf = new StringBuilder(
						PreferenceStore.getServerUrl(true));
				buf.append("/xml/tracker");
				GetRequest httpGet = new GetRequest(buf.toString());

				Log.i("InitialisationTask", "Sending now");
				response = InitRequest.buildInitRequest(username, storedEmail,
						settings, accountType, deviceId, httpGet);
				Log.i("InitialisationTask", "Got response");

			} catch (Throwable t) {
				Log.e("InitialisationTask", "failed", t);
			}
		return null;
	}

	public void showRequestFailed() {
		Toast.makeText(activity, R.string.request_failed_try_again, Toast.LENGTH_LONG)
				.show();

	}

	@Override
	protected void onPostExecute(Void v) {
		// The catch absorbs the failure when showProgress was never called and progressDialog is
		// null.
		try{
		progressDialog.dismiss();}catch(Exception e)
		{}
		if (response != null) {
			// Status 10 stores the token and masks the saved password when the token is valid and
			// isBluetoothSupported holds. It then saves the credentials, turns the subscription
			// flag on and retries through the listener.
			if (response.getStatus() == 10) {
				String token = response.getToken();
				settings.setToken(token);
				if (settings.hasValidToken()&&PreferenceStore.isBluetoothSupported()) {
					settings.setPassword("**********");
					Log.i("InitialisationTask", "cleared password");
				}
				PreferenceStore.saveCredentials(settings, activity);
				PreferenceStore.setSubscription(activity, true);
				listener.onRetry();

			} else if (response.getStatus() == 2) {
				// Status 2 takes the token path only when isAntPlusSupported holds and the
				// password is not remembered, and it leaves the subscription flag unchanged.
				// Otherwise the account-page path runs. Status 1 shows invalid credentials, and
				// any other status shows request failed.
				if (PreferenceStore.isAntPlusSupported() && !rememberPassword) {
					String token = response.getToken();
					settings.setToken(token);
					if (settings.hasValidToken()&&PreferenceStore.isBluetoothSupported()) {
						settings.setPassword("**********");
						Log.i("InitialisationTask", "cleared password");
					}
					PreferenceStore.saveCredentials(settings, activity);
					listener.onRetry();
				}

				else
					openAccountPage();

			} else if (response.getStatus() == 1)
				showInvalidCredentials();
			else
				showRequestFailed();

		} else
			showInvalidCredentials();
	}

}
